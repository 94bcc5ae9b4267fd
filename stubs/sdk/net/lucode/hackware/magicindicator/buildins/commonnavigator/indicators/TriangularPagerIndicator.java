// Stand-in for MagicIndicator (not served here): the members this app calls.
// A thin line along the bottom with a small triangle pointing up at the selected title;
// the triangle slides as the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class TriangularPagerIndicator extends PositionPagerIndicator {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mLineHeight;
    private final float mTriangleWidth;
    private final float mTriangleHeight;

    public TriangularPagerIndicator(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        mLineHeight = 1 * density;
        mTriangleWidth = 14 * density;
        mTriangleHeight = 8 * density;
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setLineColor(int lineColor) {
        mPaint.setColor(lineColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float lineTop = getHeight() - mLineHeight;
        canvas.drawRect(0, lineTop, getWidth(), getHeight(), mPaint);
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        int last = mPositionDataList.size() - 1;
        int position = Math.max(0, Math.min(mPosition, last));
        PositionData current = mPositionDataList.get(position);
        PositionData next = mPositionDataList.get(Math.min(position + 1, last));
        float center = current.horizontalCenter()
                + (next.horizontalCenter() - current.horizontalCenter()) * mPositionOffset;
        mPath.reset();
        mPath.moveTo(center - mTriangleWidth / 2, lineTop);
        mPath.lineTo(center + mTriangleWidth / 2, lineTop);
        mPath.lineTo(center, lineTop - mTriangleHeight);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}

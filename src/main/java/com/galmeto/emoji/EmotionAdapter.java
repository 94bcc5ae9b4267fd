/*
 * Supplies one page's cells to a GridView: one image for each face in the given list, then a
 * single extra cell showing the delete icon. Face images are loaded with Glide from the resource
 * id that EmotionHelper maps to the face's name.
 */
package com.galmeto.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.galmeto.emoji.bean.FaceModel;

import java.util.List;

class EmotionAdapter extends BaseAdapter {
    private Context context;
    private List<FaceModel> faces;

    public EmotionAdapter(Context context, List<FaceModel> faces) {
        this.context = context;
        this.faces = faces;
    }

    @Override
    public int getCount() {

        // The extra cell is the delete button: 20 faces give 21 cells, and an empty list gives
        // only the delete cell.
        return faces.size()+1;
    }

    public FaceModel getFace(int position){
        if(position==getCount()-1){
            // Null marks the delete cell, so callers must check before using the face.
            return null;
        }
        return faces.get(position);
    }
    @Override
    public Object getItem(int position) {
        return getFace(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, final View convertView, ViewGroup parent) {

        // A fresh view is inflated on every call, and convertView is never reused.
        View view = LayoutInflater.from(context).inflate(R.layout.emoji_item, null);
        ImageView imgEmoji = view.findViewById(R.id.imgEmoji);

        if(position==getCount()-1){
            imgEmoji.setImageResource(R.drawable.btn_room_face_del);
        }else {
            FaceModel faceModel = getFace(position);
            int id = EmotionHelper.getInstance().getResourceId(faceModel.getName());
            Glide.with(imgEmoji.getContext())
                    .load(Integer.valueOf(id))
                    .into(imgEmoji);
        }
        return view;
    }
}

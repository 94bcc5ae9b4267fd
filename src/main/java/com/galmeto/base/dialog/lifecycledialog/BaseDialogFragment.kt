package com.galmeto.base.dialog.lifecycledialog

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.cancelable.BaseCancelableHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.BaseDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.BottomDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.CenterDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.FixPositionDialogGravityHandler
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum
import com.galmeto.base.dialog.lifecycledialog.gravity.HeightFullScreenDialogGravityHandler

/**
 * 对话框基类：布局由 [getViewLayoutId] 给出，视图建好后调用 [createViewModelAndObserveLiveData] 和 [init]。
 * 显示位置由 [applyGravityStyle] 选的 gravity handler 决定，能否取消由 [applyCancelable] 决定，
 * 两者都作为生命周期观察者挂在对话框上。
 */
abstract class BaseDialogFragment : DialogFragment() {

    @JvmField
    protected var mContext: Context? = null

    /**
     * 默认的回调
     */
    var mDefaultListener: BaseDialogListener? = null

    private var gravityHandler: BaseDialogGravityHandler = CenterDialogGravityHandler(this)

    private var cancelableHandler: BaseCancelableHandler = BaseCancelableHandler(this).build()

    abstract fun getViewLayoutId(): Int

    abstract fun init()

    open fun createViewModelAndObserveLiveData() {}

    /**
     * 设置显示位置
     */
    fun applyGravityStyle(gravityEnum: GravityEnum) {
        gravityHandler = when (gravityEnum) {
            GravityEnum.Bottom -> BottomDialogGravityHandler(this)
            GravityEnum.HeightFullScreen -> HeightFullScreenDialogGravityHandler(this)
            GravityEnum.TOP, GravityEnum.FixPosition -> FixPositionDialogGravityHandler(this)
            else -> CenterDialogGravityHandler(this)
        }
    }

    /**
     * 设置是否可以取消（点击外部、返回键）
     */
    fun applyCancelable(cancelable: Boolean) {
        cancelableHandler = BaseCancelableHandler(this).also { it.cancelable = cancelable }.build()
    }

    fun setDefaultListener(listener: BaseDialogListener?): BaseDialogFragment {
        mDefaultListener = listener
        return this
    }

    fun show(manager: FragmentManager): BaseDialogFragment {
        show(manager, javaClass.simpleName)
        return this
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.BaseDialogFragmentStyle)
        lifecycle.addObserver(gravityHandler)
        lifecycle.addObserver(cancelableHandler)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return gravityHandler.onCreateView(inflater, container, savedInstanceState)
            ?: inflater.inflate(getViewLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModelAndObserveLiveData()
        init()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { gravityHandler.applyGravity(it) }
    }

    override fun onDestroyView() {
        gravityHandler.onDestroyView()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        mContext = null
    }

    interface BaseDialogListener {
        fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

        fun onDismiss(dialog: DialogFragment, any: Any) {}
    }

    open class SimpleDialogListener : BaseDialogListener {
        override fun onDialogPositiveClick(dialog: DialogFragment, any: Any) {}

        override fun onDialogNegativeClick(dialog: DialogFragment, any: Any) {}

        override fun onDismiss(dialog: DialogFragment, any: Any) {}
    }
}

/**
 * 设置窗口的位置、动画和大小
 */
fun Window.applyGravityStyle(
    gravity: Int,
    animationStyle: Int?,
    x: Int = 0,
    y: Int = 0,
    width: Int = WindowManager.LayoutParams.WRAP_CONTENT,
    height: Int = WindowManager.LayoutParams.WRAP_CONTENT
) {
    decorView.setPadding(0, 0, 0, 0)
    val params = attributes
    params.gravity = gravity
    params.x = x
    params.y = y
    params.width = width
    params.height = height
    attributes = params
    animationStyle?.let { setWindowAnimations(it) }
}

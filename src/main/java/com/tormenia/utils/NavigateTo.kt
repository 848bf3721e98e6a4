package com.tormenia.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.tormenia.R
import com.tormenia.log.LogUtil
import com.tormenia.ui.activity.TestActivity
import com.tormenia.ui.activity.camera.CameraWallActivity
import com.tormenia.ui.activity.custom.CustomMoveActivity
import com.tormenia.ui.activity.delete.DeleteActivity
import com.tormenia.ui.activity.folder.FolderActivity
import com.tormenia.ui.activity.large.LargeImageActivity
import com.tormenia.ui.activity.move.MoveActivity
import com.tormenia.ui.activity.rename.RenameActivity
import com.tormenia.ui.activity.shadow.ShadowActivity
import com.tormenia.ui.activity.share.ShareActivity
import com.tormenia.ui.activity.similar.SimilarActivity
import com.tormenia.ui.widget.WidgetConfigureActivity

object NavigateTo {
    /**
     * 启动Activity的快捷方法
     * @param context 上下文
     * @param activityClass 目标Activity类
     */
    fun <T> startActivity(context: Context, activityClass: Class<T>) {
        val intent = Intent(context, activityClass)
        // Outside an Activity, the new-task flag is required for startActivity to succeed.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }
}

/**
 * 按模式跳转到对应界面
 * @receiver Context Context的扩展
 * @param mode String 模式
 * @param isFinish Boolean 表示是否应该关闭当前界面
 * - true：关闭当前界面
 * - false：不关闭当前界面
 */
fun Context.navigateByMode(mode: String, isFinish: Boolean = false) {
    // Modes are matched against string resources at runtime in branch order, so if two resources
    // share a value the first branch wins. Any unmatched mode, including an empty one, opens
    // LargeImageActivity.
    val target: Class<*> = when (mode) {
        getString(R.string.large_type) -> LargeImageActivity::class.java
        getString(R.string.camera_type) -> CameraWallActivity::class.java
        getString(R.string.wall_type) -> ShadowActivity::class.java
        getString(R.string.folder_type) -> FolderActivity::class.java
        getString(R.string.delete_type) -> DeleteActivity::class.java
        getString(R.string.move_type) -> MoveActivity::class.java
        getString(R.string.widget_type) -> WidgetConfigureActivity::class.java
        getString(R.string.widget_test) -> TestActivity::class.java
        getString(R.string.custom_move_type) -> CustomMoveActivity::class.java
        getString(R.string.rename_type) -> RenameActivity::class.java
        getString(R.string.custom_share_type) -> ShareActivity::class.java
        getString(R.string.similar_type) -> SimilarActivity::class.java
        else -> LargeImageActivity::class.java
    }
    val intent = Intent(this, target)
    val isActivityContext = this is Activity
    // Starting an activity from a non-Activity context without NEW_TASK throws on Android. An
    // Activity context keeps the new screen in the current task.
    if (!isActivityContext) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    this.startActivity(intent)
    // This runs only if startActivity returned, so a failed launch is never logged.
    LogUtil.upBaseLog("EnterActivity", "进入${target.simpleName}")
    // Only an Activity can be finished, so isFinish has no effect for other contexts. Finishing
    // happens after startActivity so the current screen closes only once the launch has been
    // requested.
    if (isFinish && isActivityContext) {
        (this as Activity).finish()
    }
}

/**
 * 跳转到指定Activity的starter
 * @receiver Activity
 * @param isFinish Boolean 表示是否应该关闭当前界面
 * - true：关闭当前界面
 * - false：不关闭当前界面
 * @param T Activity 表示需要跳转的Activity
 */
inline fun <reified T : Activity> Activity.starter(isFinish: Boolean = false) {
    // The receiver is always an Activity here, so NEW_TASK is not needed.
    this.startActivity(Intent(this, T::class.java))
    if (isFinish) {
        this.finish()
    }
}

/**
 * 跳转到指定Activity的starter的扩展
 * @receiver Context Context的扩展
 * @param isFinish Boolean 表示是否应该关闭当前界面
 * - true：关闭当前界面
 * - false：不关闭当前界面
 * @param T Activity 表示需要跳转的Activity
 */
inline fun <reified T : Activity> Context.starter(isFinish: Boolean = false) {
    // This is the same context check as in navigateByMode, without the mode lookup or logging.
    val intent = Intent(this, T::class.java)
    val isActivityContext = this is Activity
    if (!isActivityContext) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    this.startActivity(intent)
    if (isFinish && isActivityContext) {
        (this as Activity).finish()
    }
}

/**
 * 跳转到指定Activity的starter(有额外数据)
 * @receiver Activity
 * @param isFinish Boolean 表示是否应该关闭当前界面
 * - true：关闭当前界面
 * - false：不关闭当前界面
 * @param T Activity 表示需要跳转的Activity
 * @param extrasBuilder Function1<Intent, Unit> 表示额外的数据
 */
inline fun <reified T : Activity> Activity.starter(
    isFinish: Boolean = false,
    noinline extrasBuilder: ((Intent) -> Unit)? = null
) {
    val intent = Intent(this, T::class.java)
    // The builder runs before startActivity, so all extras and flags it sets reach the launched
    // screen.
    extrasBuilder?.invoke(intent)
    this.startActivity(intent)
    if (isFinish) {
        this.finish()
    }
}

/**
 * 跳转到指定Activity的starter(有额外数据)的扩展
 * @receiver Context Context的扩展
 * @param isFinish Boolean 表示是否应该关闭当前界面
 * - true：关闭当前界面
 * - false：不关闭当前界面
 * @param T Activity 表示需要跳转的Activity
 * @param extrasBuilder Function1<Intent, Unit> 表示额外的数据
 */
inline fun <reified T : Activity> Context.starter(
    isFinish: Boolean = false,
    noinline extrasBuilder: ((Intent) -> Unit)? = null
) {
    val intent = Intent(this, T::class.java)
    // The builder runs before the flag check, and addFlags ORs its value in. Even if the builder
    // calls setFlags, a non-Activity context still gets NEW_TASK.
    extrasBuilder?.invoke(intent)
    val isActivityContext = this is Activity
    if (!isActivityContext) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    this.startActivity(intent)
    if (isFinish && isActivityContext) {
        (this as Activity).finish()
    }
}

/**
 * 跳转到指定Activity的starter(从Fragment跳转)的扩展
 * @receiver Fragment Fragment的扩展
 * @param isFinish Boolean 表示是否应该关闭当前Fragment所属的界面
 * - true：关闭当前Fragment所属的界面
 * - false：不关闭当前Fragment所属的界面
 * @param T Activity 表示需要跳转的Activity
 */
inline fun <reified T : Activity> Fragment.starter(isFinish: Boolean = false) {
    // requireContext throws IllegalStateException if the fragment is not attached.
    val intent = Intent(requireContext(), T::class.java)
    this.startActivity(intent)
    if (isFinish) {
        // activity is null once the fragment is detached, and then nothing is finished.
        activity?.finish()
    }
}

/**
 * 跳转到指定Activity的starter(有额外数据)(从Fragment跳转)的扩展
 * @receiver Fragment Fragment的扩展
 * @param isFinish Boolean 表示是否应该关闭当前Fragment所属的界面
 * - true：关闭当前Fragment所属的界面
 * - false：不关闭当前Fragment所属的界面
 * @param extrasBuilder Function1<Intent, Unit> 表示额外的数据
 * @param T Activity 表示需要跳转的Activity
 */
inline fun <reified T : Activity> Fragment.starter(
    isFinish: Boolean = false,
    noinline extrasBuilder: ((Intent) -> Unit)? = null
) {
    val intent = Intent(requireContext(), T::class.java)
    extrasBuilder?.invoke(intent)
    this.startActivity(intent)
    if (isFinish) {
        activity?.finish()
    }
}

/*
 * Base bottom sheet that builds its binding in onCreateView through inflateBinding and clears it
 * in onDestroyView. Once the view exists, it calls initUI, initListeners and setupListeners in
 * that order. Its dialog has a transparent window and resizes for the soft keyboard. When shown,
 * the sheet gets a surface-coloured background with rounded top corners.
 */
package com.tormenia.base

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.viewbinding.ViewBinding
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The binding class is taken from the first type argument of BaseBottomDialogFragment<XBinding>.
 */
abstract class BaseBottomDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {

    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it elsewhere throws.
     */
    protected val bin: VB get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(this, inflater.cloneInContext(requireContext()), container)
        return bin.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListeners()
        setupListeners()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : BottomSheetDialog(requireContext(), theme) {
            override fun onCreate(savedInstanceState: Bundle?) {
                super.onCreate(savedInstanceState)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                setOnShowListener { dialog ->
                    val d = dialog as BottomSheetDialog
                    d.findViewById<View>(R.id.design_bottom_sheet)?.let { sheet ->
                        val typedArray = sheet.context.obtainStyledAttributes(intArrayOf(R.attr.colorSurface))
                        // Uses the theme's colorSurface, or white if the attribute is unset.
                        val color = typedArray.getColor(0, Color.WHITE)
                        typedArray.recycle()

                        val density = sheet.resources.displayMetrics.density
                        // 20dp in pixels; on a density 3.0 screen the radius is 60px.
                        val radius = 20 * density
                        // GradientDrawable radii are x/y pairs for top-left, top-right,
                        // bottom-right and bottom-left, so only the two top corners are rounded.
                        val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
                        val shapeDrawable = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setColor(color)
                            cornerRadii = radii
                        }
                        // This replaces the sheet's default background, so the rounded shape shows
                        // against the transparent window.
                        sheet.background = shapeDrawable
                    }
                }
            }
        }
    }

    protected open fun initUI() {}

    protected open fun initListeners() {}

    protected open fun setupListeners() {}
}

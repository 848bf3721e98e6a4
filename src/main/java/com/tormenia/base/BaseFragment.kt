package com.tormenia.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * Fragment base: the binding class is the first type argument of BaseFragment<XBinding>, found on
 * the nearest parameterized superclass (a generated Hilt_ class may stand between).
 */
abstract class BaseFragment<VB : ViewBinding> : Fragment() {

    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    protected val bin: VB get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = inflateBinding(this, inflater, container)
        return bin.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListeners()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    protected open fun initUI() {}

    protected open fun initListeners() {}
}

/**
 * Inflates the binding class that is the first type argument of owner's nearest parameterized
 * superclass, through its static inflate(LayoutInflater, ViewGroup, boolean).
 */
@Suppress("UNCHECKED_CAST")
internal fun <VB : ViewBinding> inflateBinding(owner: Any, inflater: LayoutInflater, container: ViewGroup?): VB {
    try {
        var cls: Class<*> = owner.javaClass
        while (cls.genericSuperclass !is ParameterizedType) cls = cls.superclass
        val viewBindingClass = (cls.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        // Boolean::class.javaPrimitiveType is needed because generated inflate takes a
        // primitive boolean, which the boxed class would not match.
        val method = viewBindingClass.getMethod(
            "inflate",
            LayoutInflater::class.java,
            ViewGroup::class.java,
            Boolean::class.javaPrimitiveType
        )
        return method.invoke(null, inflater, container, false) as VB
    } catch (e: Exception) {
        throw IllegalStateException("Failed to inflate ViewBinding in ${owner.javaClass}", e)
    }
}

package com.syvavel.cyjl.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syvavel.cyjl.view.activity.bindingOf

/**
 * Inflates getLayoutRes() and binds it through the static bind(View) of the binding class named
 * by the type argument; then onViewReady() runs before onInit().
 */
abstract class BaseFragment<B> : Fragment() {
    var binding: B? = null

    abstract fun getLayoutRes(): Int

    abstract fun onViewReady()

    abstract fun onInit()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(getLayoutRes(), container, false)
        binding = bindingOf(this, root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onViewReady()
        onInit()
    }
}

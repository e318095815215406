package com.syvavel.cyjl.view.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.greenrobot.eventbus.EventBus
import java.lang.reflect.ParameterizedType

/**
 * Inflates getLayoutResId(), binds it through the static bind(View) of the binding class named by
 * the type argument, and registers with EventBus (subclasses unregister in onDestroy).
 */
abstract class BaseActivity<B : Any> : AppCompatActivity() {
    lateinit var binding: B

    abstract fun getLayoutResId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layoutInflater.inflate(getLayoutResId(), null)
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
        @Suppress("UNCHECKED_CAST")
        binding = type.getMethod("bind", View::class.java).invoke(null, root) as B
        setContentView(root)
        EventBus.getDefault().register(this)
    }

    fun setWindowBlackStatusBarColor() {
        window.statusBarColor = Color.BLACK
    }
}

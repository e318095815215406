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
        binding = bindingOf(this, root)
        setContentView(root)
        EventBus.getDefault().register(this)
    }

    fun setWindowBlackStatusBarColor() {
        window.statusBarColor = Color.BLACK
    }
}

/** The binding of [root] made by the static bind(View) of the class that [owner]'s type argument names. */
fun <B> bindingOf(owner: Any, root: View): B {
    val type = (owner.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    @Suppress("UNCHECKED_CAST")
    return type.getMethod("bind", View::class.java).invoke(null, root) as B
}

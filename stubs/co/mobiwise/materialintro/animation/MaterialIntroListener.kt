// Stand-in (stubs/) for MaterialIntroView's listener: told when the user clicks the intro.
package co.mobiwise.materialintro.animation

interface MaterialIntroListener {
    fun onUserClicked(materialIntroViewId: String?)
}

// Stand-in (stubs/) for MaterialIntroView's focus settings (the values the app picks).
package co.mobiwise.materialintro.shape

enum class Focus { NORMAL }

enum class FocusGravity { CENTER }

enum class ShapeType { RECTANGLE }

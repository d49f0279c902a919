// Stand-in for the PickImage library's PickSetup (com.vansuita.pickimage), which no registry here serves:
// the options of a PickImageDialog.
package com.vansuita.pickimage.bundle

/**
 * Only the title is kept, while the library's PickSetup carries many more options.
 */
class PickSetup {

    /** Title of the chooser that lists the apps able to give an image. */
    private var title: String = ""

    fun setTitle(title: String) = apply { this.title = title }

    fun getTitle() = title
}

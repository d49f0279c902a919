// Stand-in for the PickImage library's IPickCancel (com.vansuita.pickimage), which no registry here serves.
package com.vansuita.pickimage.listeners

fun interface IPickCancel {
    fun onCancelClick()
}

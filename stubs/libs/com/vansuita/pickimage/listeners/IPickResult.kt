// Stand-in for the PickImage library's IPickResult (com.vansuita.pickimage), which no registry here serves.
package com.vansuita.pickimage.listeners

import com.vansuita.pickimage.bean.PickResult

fun interface IPickResult {
    fun onPickResult(r: PickResult)
}

// Stand-in for the PickImage library's PickResult (com.vansuita.pickimage), which no registry here serves:
// the picked image.
package com.vansuita.pickimage.bean

import android.net.Uri

/**
 * Holds only the Uri, unlike the library's PickResult, which also gives a bitmap, a path and an
 * error.
 */
class PickResult(val uri: Uri)

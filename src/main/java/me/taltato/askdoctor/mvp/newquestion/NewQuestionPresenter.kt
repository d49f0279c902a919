package me.taltato.askdoctor.mvp.newquestion

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.webkit.MimeTypeMap

import com.arellomobile.mvp.InjectViewState
import com.vansuita.pickimage.bundle.PickSetup
import com.vansuita.pickimage.dialog.PickImageDialog
import com.vansuita.pickimage.listeners.IPickCancel
import com.vansuita.pickimage.listeners.IPickResult

import id.zelory.compressor.Compressor

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.IOException

import me.taltato.askdoctor.R
import me.taltato.askdoctor.models.Attachment
import me.taltato.askdoctor.models.DocQuestionV3
import me.taltato.askdoctor.models.params.QuestionParams
import me.taltato.askdoctor.mvp.base.AskDoctorFragmentPresenter
import me.taltato.askdoctor.ui.MainActivity
import me.taltato.askdoctor.ui.myquestions.MyQuestionsFragment

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import ru.privino.base.extensions.getPathString
import ru.privino.base.utils.FileUtils
import ru.privino.profile.ui.ProfileScreens

@InjectViewState
class NewQuestionPresenter : AskDoctorFragmentPresenter<NewQuestionView>() {
    /**
     * One entry per attachment row, in row order: the absolute path of its compressed temp file,
     * given on the main thread when its compression finishes. A row whose image cannot be read or
     * compressed gives none.
     */
    private val attachments = ArrayList<Flowable<String>>()
    var text = ""
    /**
     * Set when sending waits for sign-in. updateData checks it to resume sending after
     * authorization.
     */
    var awaitsAuthForSending: Boolean = false

    fun enableSendButton(enable: Boolean) {
        viewState.enableSendButton(enable)
    }

    /**
     * Вызывает стандартную либу, для возможности выбора картинки/картинок из галереи/камеры
     */
    fun onAttachAddPressed(activity: MainActivity) {
        PickImageDialog.build(PickSetup().setTitle(activity.resources.getString(R.string.pick_docs)))
            .setOnPickResult(IPickResult { r -> onItemAdded(r.uri, activity) })
            .setOnPickCancel(IPickCancel { })
            .show(activity)
    }

    /**
     * При выборе очередной картинки создает для неё View (в этот момент тут же показывается пользователю),
     * и добавляет в список путей к картинкам.
     */
    fun onItemAdded(uri: Uri, context: Context) {

        // Fallback display name when no file details can be read from the uri.
        val extractedFileName = FileUtils().getFileDetailFromUri(context, uri)?.fileName ?: "Имя файла"

        try {
            // Thumbnail is cropped and scaled to 120x120 pixels for the attachment row.
            var thumbImage = ThumbnailUtils.extractThumbnail(
                MediaStore.Images.Media.getBitmap(
                    context.contentResolver,
                    uri
                ), 120, 120
            )

            // The thumbnail can be null if no bitmap was decoded, so the file placeholder is used
            // instead.
            if (thumbImage == null) {
                thumbImage = (context.resources.getDrawable(R.drawable.ic_placeholder_file) as BitmapDrawable).bitmap
            }

            // The row is shown right away, before compression has finished.
            viewState.addAttachmentRow(Attachment(extractedFileName, thumbImage))

            // Транслируем рассматриваемый файл во временный, сжатый
            attachments.add(Compressor(context)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.WEBP)
                .compressToFileAsFlowable(File(uri.getPathString(context)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map { file -> file.absolutePath }
                .doOnError { throwable -> showError(throwable) }
                .onErrorResumeNext(Flowable.empty())
                .cache()
                .apply { subscribe() })

        } catch (e: IOException) {
            // When the image cannot be read, the row gets the placeholder and no path.
            attachments.add(Flowable.empty())
            viewState.addAttachmentRow(
                Attachment(
                    extractedFileName,
                    (context.resources.getDrawable(R.drawable.ic_placeholder_file) as BitmapDrawable).bitmap
                )
            )
        }

    }

    /**
     * Удаляет из списка путей к картинкам
     */
    fun deleteAttachment(index: Int) {
        // The index is the same position in the path list and in the view rows.
        attachments.removeAt(index)
        viewState.deleteAttachment(index)
    }

    /**
     * Если юзер авторизован, то вызывает метод отправки нового вопроса,
     * а если не авторизован то показывает авторизационное окно, и метод отправки нового вопроса попадает
     * в место вызова, когда авторизация прошла успешно.
     */
    fun addNewQuestion(text: String) {
        // The text is kept so a send deferred until sign-in still has it.
        this.text = text
        // When the user is not signed in, the flag is set and the sign-in screen opens. updateData
        // then finishes the send.
        if (profileData.isAuthorized()) {
            sendNewQuestion()
        } else {
            awaitsAuthForSending = true
            router.navigateTo(ProfileScreens.ProfileSignInScreen())
        }
    }

    /**
     * Выбирает для отправки или обычную отправку, или с файлами
     */
    private fun sendNewQuestion() {
        // Compressions still running are waited for; the rows are taken as they are now.
        Flowable.concat(ArrayList(attachments)).toList().subscribe { paths ->
            if (paths.isEmpty()) sendNewQuestionWithoutAttach()
            else {
                val parts = ArrayList<MultipartBody.Part>()

                for (item in paths) {
                    val file = File(item)
                    // Takes the part after the last '/', for example "/cache/a.webp" gives "a.webp".
                    val file_name = file.path.substring(file.path.lastIndexOf("/") + 1)
                    parts.add(
                        MultipartBody.Part.createFormData(
                            "attachments[]",
                            file_name,
                            RequestBody.create(
                                MediaType.parse(getMimeType(file.path)),
                                file
                            )
                        )
                    )
                }
                sendNewQuestionWithAttach(parts)
            }
        }
    }

    private fun sendNewQuestionWithoutAttach() {
        // Authorization is checked again, because this also runs after the deferred sign-in path.
        if (profileData.isAuthorized()) {
            serverApi.addQuestion(QuestionParams(text))
                .doOnSubscribe { showLoadingIndicator(true) }
                .doFinally { showLoadingIndicator(false) }
                .subscribe(object : DisposableObserver<DocQuestionV3>() {
                    override fun onNext(question: DocQuestionV3) {
                        // Marks the questions list to refresh, then leaves this screen and
                        // switches to the my-questions tab.
                        data.addToNeedUpdate(MyQuestionsFragment::class.java.name)
                        backPressed()
                        selectTab(R.id.navigation_my_questions)
                    }

                    override fun onError(e: Throwable) {
                        showError(e)
                    }

                    override fun onComplete() {}
                })
        } else {
            showError(Throwable("Пользователь не авторизован"))
        }
    }

    private fun sendNewQuestionWithAttach(files: MutableList<MultipartBody.Part>) {
        if (profileData.isAuthorized()) {
            serverApi.addQuestion(text, files)
                .doOnSubscribe { showLoadingIndicator(true) }
                .doFinally { showLoadingIndicator(false) }
                .subscribe(object : DisposableObserver<DocQuestionV3>() {
                    override fun onNext(question: DocQuestionV3) {
                        // Same success steps as the send without files: refresh the list, go back,
                        // switch tab.
                        data.addToNeedUpdate(MyQuestionsFragment::class.java.name)
                        backPressed()
                        selectTab(R.id.navigation_my_questions)
                    }

                    override fun onError(e: Throwable) {
                        showError(e)
                    }

                    override fun onComplete() {}
                })
        } else {
            showError(Throwable("Пользователь не авторизован"))
        }
    }

    /**
     * Получает тип аттача
     */
    fun getMimeType(url: String): String? {
        var type: String? = null
        // The extension comes from the path, for example "a.webp" gives "webp". The result is null
        // when the type is unknown.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }
        return type
    }

    override fun updateData(screenName: String) {
        super.updateData(screenName)
        // Resumes, once, a send that was waiting for the user to sign in.
        if (profileData.isAuthorized() && awaitsAuthForSending) {
            awaitsAuthForSending = false
            sendNewQuestion()
        }
    }

}

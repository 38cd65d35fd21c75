/*
 * Declares Retrofit upload and download endpoints; each upload posts one multipart part and
 * decodes a list of UploadedFileModel, and the uploads differ only by path.
 */
package com.ralvevex.app3885.component.network.api

import com.ralvevex.app3885.model.file.UploadedFileModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileApi {

    @Multipart
    @POST("Upload")
    fun uploadImage(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/File")
    fun uploadFile(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @Multipart
    @POST("Upload/Sound")
    fun uploadAudio(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    /**
     * The convert=true query is fixed in the path, so every video upload carries it.
     */
    @Multipart
    @POST("Upload/Video?convert=true")
    fun uploadVideo(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @GET
    fun downloadFile(@Url fileUrl: String): Deferred<ResponseBody>

}

/*
 * Uploads one chat message as a multipart request and reports it back with a SENT or FAILED
 * status. sendMessage derives a type code and media metadata from the ChatModel and picks the
 * local media file from MediaStorage. It wraps each text field with toTextBody and enqueues the
 * call. On a successful reply it saves the returned user to the MessageRepository and starts a
 * photo download when the file is absent. It then copies server time and media URLs onto the same
 * ChatModel before returning it. On any failure, that object comes back after one second as
 * FAILED.
 */
package app.net.callbacks;

import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import express.psp.bpm.customer.component.App;

import app.media.download.DownloadListener;
import app.media.download.Downloader;
import app.media.download.MediaStorage;
import app.chat.model.ChatModel;
import app.chat.model.ChatPayload;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.api.ResultCallback;
import app.api.Flag;
import app.panel.api.ApiClient;
import app.panel.api.PanelApi;
import app.api.response.ResultResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageSender implements Flag {

    /**
     * Each MessageSender builds its own service and repository; MessageSyncCallback writes through
     * this repository.
     */
    public PanelApi api = new ApiClient().service;
    public MessageRepository repository = new MessageRepository(App.appContext);

    public void sendMessage(String code, String targetId, ChatModel message, ResultCallback<ChatModel> callback) {
        // The type is 1 when no media check matches; the checks are ordered, so a message with
        // both image and voice is sent as 2.
        String messageType = "1";
        if (message.hasImage())
            messageType = "2";
        else if (message.hasVoice())
            messageType = "3";
        else if (message.hasDocument())
            messageType = "4";

        MediaStorage storage = new MediaStorage();
        String senderDuration = null;
        String senderWidth = null;
        String senderHeight = null;
        String senderSize = null;
        String replyMessageId = null;

        // The three media blocks are independent, so with several kinds the later block overwrites
        // file and senderSize, and a document's file wins over an image's.
        File file = null;
        if (message.hasVoice()) {
            senderDuration = message.voice.duration + "";
            file = storage.getAudioFile(message.voice.name);
        }
        if (message.hasImage()) {
            senderWidth = message.image.width + "";
            senderHeight = message.image.height + "";
            senderSize = message.image.size;
            file = storage.getImageFile(message.image.name);
        }
        if (message.hasDocument()) {
            // The document's showName is sent in the replyMessageId field.
            replyMessageId = message.document.showName;
            // For documents, senderSize carries the document's size field.
            senderSize = message.document.size;
            file = storage.getDocumentFile(message.document.name);
        }


        // toTextBody passes nulls through, so missing metadata and a missing file reach
        // sendChatMessage as null.
        Call<ResultResponse> call = api.sendChatMessage(
                toTextBody(code),
                toTextBody(message.getContentId()),
                toTextBody(targetId),
                toTextBody(message.message),
                toTextBody(messageType),
                toTextBody(senderDuration),
                toTextBody(senderHeight),
                toTextBody(senderWidth),
                toTextBody(senderSize),
                toTextBody(replyMessageId),
                file == null ? null : MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse(app.common.Utils.getMimeType(file)), file)),
                toTextBody("mobile: " + Build.MODEL),
                toTextBody("express.psp.bpm.customer")
        );


        // The request runs asynchronously, and both callbacks below change the same ChatModel the
        // caller passed in.
        call.enqueue(new Callback<ResultResponse>() {
            @Override
            public void onResponse(Call<ResultResponse> call, Response<ResultResponse> response) {
                // Success needs a 2xx status and a true body status; anything else takes the
                // delayed FAILED path.
                if (response.isSuccessful()
                        && response.body().status) {
                    ChatPayload.UserPayload p = response.body().result.user;
                    UserModel draft = new UserModel();
                    draft.contentId = p.id;
                    draft.name = p.name;
                    draft.photo = p.photo;
                    // The sender's user record is refreshed before the message is marked SENT.
                    repository.updateUser(draft);
                    try {//download pictures locally
                        // The file name is the text after the last slash of the photo path; for
                        // example, img/a.jpg gives a.jpg, and with no slash lastIndexOf is -1 and
                        // the whole string is used.
                        if (!storage.imageExists(p.photo.substring(p.photo.lastIndexOf("/") + 1))) {
                            Downloader downloader = new Downloader();
                            // Every listener method is empty, so the download's progress and
                            // outcome are not reported.
                            downloader.listener = new DownloadListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onFailure() {

                                }

                                @Override
                                public void onSuccess() {

                                }

                                @Override
                                public void onProgress(int progress) {
                                }

                                @Override
                                public void onConnect() {

                                }
                            };
                            downloader.fileName = p.photo.substring(p.photo.lastIndexOf("/") + 1);
                            downloader.url = p.photo;
                            // rootDir is static, so setting it here changes the target folder for
                            // every Downloader.
                            Downloader.rootDir = Environment.getExternalStorageDirectory().getPath() + "/BPM/Image";
                            downloader.new DownloadTask().execute("");
                        }
                    } catch (Exception e) {
                        // Any exception from the photo check or download start, including a null
                        // photo, is only logged, and the message is still marked SENT.
                        e.printStackTrace();
                    }
                    message.messageStatus = ChatModel.MessageStatus.SENT;
                    message.time = response.body().result.message.time;
                    // Only the media kind the message already has receives server URLs; an image
                    // also gets its thumbnail.
                    if (message.hasImage()) {
                        message.image.src = response.body().result.message.image.src;
                        message.image.thumb = response.body().result.message.image.thumb;
                    } else if (message.hasVoice())
                        message.voice.src = response.body().result.message.voice.src;
                    else if (message.hasDocument())
                        message.document.src = response.body().result.message.document.src;
                    // The same ChatModel instance comes back, now SENT with server time.
                    callback.onResult(message);
                } else
                    new Handler().postDelayed(() -> {
                        // The Handler posts to the looper of the thread running this callback, so
                        // the FAILED result arrives after 1000 ms.
                        message.messageStatus = ChatModel.MessageStatus.FAILED;
                        callback.onResult(message);
                    }, 1000);
            }

            @Override
            public void onFailure(Call<ResultResponse> call, Throwable t) {
                // A network failure takes the same delayed FAILED path as an unsuccessful reply.
                new Handler().postDelayed(() -> {
                    message.messageStatus = ChatModel.MessageStatus.FAILED;
                    callback.onResult(message);
                }, 1000);
            }
        });
    }

    public final RequestBody toTextBody(String content) {
        // Null content gives a null part instead of an empty one; every text field is sent as
        // text/plain.
        return content == null ? null : RequestBody.create(MediaType.parse("text/plain"), content);
    }
}

/*
 * Binds a list of chat messages to RecyclerView rows, using an incoming or outgoing layout for
 * each message. Each row's text, image, voice and document parts are set from the message's status
 * and download flags. Row clicks start downloads through MediaStorage, resend failed messages
 * through the application object, open documents in an external viewer, or play voice notes on one
 * MediaPlayer shared by the adapter. Rendering stores row views back onto the message, so download
 * callbacks and the playback thread update whichever row last rendered it. Clicks and callbacks
 * make their changes visible by calling notifyDataSetChanged, which rebinds every row through
 * render.
 */
package app.chat.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.common.Utils;

import express.psp.bpm.customer.R;
import express.psp.bpm.customer.component.App;
import express.psp.bpm.customer.component.chat.utils.PixabayImageView;

import app.ImageLoader;
import app.common.widget.ViewCallback;
import app.chat.model.ChatModel;
import app.media.download.MediaStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Playback state lives on the adapter rather than the rows, so one player and one paused flag are
 * shared by every voice note in the list.
 */
public class ChatAdapter extends RecyclerView.Adapter {

    /**
     * Resolves local paths for stored media and runs downloads; it is created once in the
     * constructor and shared by every holder.
     */
    public MediaStorage fileManager;
    /**
     * The single player for all voice notes. releasePlayer sets it to null and togglePlayback
     * builds a new one when it finds null, so every use first checks for null.
     */
    public MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Read by position in getItemViewType and onBindViewHolder. The adapter never adds or removes
     * items itself; it only changes flags on them.
     */
    public List<ChatModel> messages = new ArrayList<>();
    /**
     * Optional. Image taps are only wired when this is non-null at bind time.
     */
    public ViewCallback<ChatModel> clickListener;
    /**
     * Used only to reach the App instance when a failed message is resent.
     */
    public Activity activity;
    /**
     * Null until the first row is created. Every adapter-wide drawable lookup uses it, so those
     * lookups run only after a row exists.
     */
    public Context context;
    /**
     * Set by togglePlayback when a tap has just stopped the current note, so the same call does
     * not restart it. It is cleared at the end of that call and on completion.
     */
    public boolean paused = false;

    /**
     * Only the activity is stored here; context stays null until onCreateViewHolder runs.
     */
    public ChatAdapter(Activity activity) {
        this.activity = activity;
        fileManager = new MediaStorage();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 for incoming, 1 otherwise; onCreateViewHolder maps 0 to the incoming layout and 1
        // to the outgoing one.
        return messages.get(position).incoming ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * The cast holds because onCreateViewHolder creates no other holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).render(messages.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Overwritten each time a holder is created; the adapter-wide drawable lookups use
        // whichever value was set last.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Both layouts feed the same holder, which looks up the same view ids in either one.
        if (viewType == 0)
            return new MessageViewHolder(inflater.inflate(R.layout.item_chat_incoming_message, parent, false));
        else
            return new MessageViewHolder(inflater.inflate(R.layout.item_chat_outcoming_message, parent, false));
    }

    /**
     * Caches one row's views. render resets the visibility of every part on each bind, because a
     * recycled row keeps whatever the previous message left on it.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {

        public TextView messageText;
        public TextView timeText;
        public PixabayImageView imageView;
        public ImageView longImageButton;
        public ImageView playButton;
        public SeekBar voiceSeekBar;
        public LinearLayout voiceLayout;
        public TextView voiceDurationText;
        public LinearLayout imageDownloadLayout;
        public ImageView imageDownloadButton;
        public ProgressBar imageProgress;
        public TextView imageSizeText;
        public ProgressBar voiceProgress;
        public ImageView voiceDownloadButton;
        public LinearLayout documentLayout;
        public ProgressBar documentProgress;
        public TextView documentSizeText;
        public ImageView documentDownloadButton;
        public ImageView documentIcon;
        public TextView documentNameText;
        public RelativeLayout progressLayout;
        public ImageView statusIcon;
        // enclosing adapter, also reached by the download callbacks
        final ChatAdapter adapter = ChatAdapter.this;

        /**
         * findViewById gives null for an id that is absent from the inflated layout. render
         * touches different fields depending on the message, and it reaches statusIcon only for
         * outgoing rows.
         */
        public MessageViewHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.textViewMessage);
            timeText = itemView.findViewById(R.id.textViewTime);

            imageView = itemView.findViewById(R.id.imageView);
            playButton = itemView.findViewById(R.id.imageViewPlay);
            voiceSeekBar = itemView.findViewById(R.id.seekBarVoice);
            voiceLayout = itemView.findViewById(R.id.layoutVoice);
            voiceDurationText = itemView.findViewById(R.id.textViewVoiceDuration);
            imageDownloadLayout = itemView.findViewById(R.id.layoutDownloadImage);
            imageDownloadButton = itemView.findViewById(R.id.imageViewDownload);
            imageProgress = itemView.findViewById(R.id.progressbarImage);
            imageSizeText = itemView.findViewById(R.id.textViewImageSize);
            voiceProgress = itemView.findViewById(R.id.progressbarVoice);
            voiceDownloadButton = itemView.findViewById(R.id.imageViewDownloadVoice);
            documentLayout = itemView.findViewById(R.id.layoutDocument);
            documentProgress = itemView.findViewById(R.id.progressbarDocument);
            documentSizeText = itemView.findViewById(R.id.textViewDocumentSize);
            documentDownloadButton = itemView.findViewById(R.id.imageViewDownloadDocument);
            documentIcon = itemView.findViewById(R.id.imageViewDocument);
            documentNameText = itemView.findViewById(R.id.textViewDocumentName);
            progressLayout = itemView.findViewById(R.id.layoutProgress);
            statusIcon = itemView.findViewById(R.id.imageViewStatus);
            longImageButton = itemView.findViewById(R.id.imageViewLong);
        }

        /**
         * Rebuilds the row part by part: text, status, image, voice, document, then time. Upload
         * and failure branches apply only to outgoing messages. Every other case chooses between
         * three states: stored locally, download in progress, or not yet downloaded. It also hands
         * several row views to the message, so callbacks can update them directly.
         */
        void render(final ChatModel message) {
            ChatModel.MessageStatus sending = ChatModel.MessageStatus.SENDING;
            ChatModel.MessageStatus failed = ChatModel.MessageStatus.FAILED;

            // A null or empty text hides the text view, as for a media-only message.
            if (message.message != null && !message.message.isEmpty()) {
                messageText.setText(message.message);
                messageText.setVisibility(View.VISIBLE);
            } else {
                messageText.setVisibility(View.GONE);
            }

            // Delivery status icon is only drawn when incoming is false; order of cases follows
            // the MessageStatus ordinals 0 to 3.
            if (!message.incoming) {
                Context context = statusIcon.getContext();
                // Stores the row's icon view on the message; it is replaced on every bind of an
                // outgoing message.
                message.statusView = statusIcon;
                // An ordinal outside 0 to 3 matches no case, so the recycled row keeps whatever
                // icon it showed before.
                switch (message.messageStatus.ordinal()) {
                    case 0:
                        message.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_access_time_24));
                        break;
                    case 1:
                        message.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_done_24));
                        break;
                    case 2:
                        message.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_done_all_24));
                        break;
                    case 3:
                        message.statusView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_error_outline_24));
                        break;
                }
            }

            if (message.hasImage()) {
                // The image download callback writes its progress text into this view, so it must
                // point at the row that currently shows this message.
                message.image.sizeView = imageSizeText;
                imageSizeText.setText(message.image.size);
                imageDownloadLayout.setVisibility(View.VISIBLE);

                // Width decides the view used: up to 500 shows inline with the image's aspect
                // ratio, and wider shows in the long-image view. For example, width 400 goes to
                // imageView and width 800 goes to longImageButton.
                boolean short_image = message.image.width <= 500;
                Log.e("TAG", "initImage: " + message.image.width + " " + short_image);
                if (short_image) {
                    imageView.setAspectRatio(message.image.width / message.image.height);
                    longImageButton.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    longImageButton.setVisibility(View.VISIBLE);
                    imageView.setVisibility(View.GONE);
                }

                // A failed message gets the upload icon, because its button then resends. Every
                // other state shows the download icon.
                Drawable icon = message.messageStatus == failed ? ContextCompat.getDrawable(adapter.context, R.drawable.ic_upload) : ContextCompat.getDrawable(adapter.context, R.drawable.ic_download);
                imageDownloadButton.setImageDrawable(icon);

                // Upload and failure states are only considered when incoming is false, the same
                // side that shows status icons.
                boolean isUploading = !message.incoming && message.messageStatus == sending;
                boolean isFailed = !message.incoming && message.messageStatus == failed;

                // While uploading, the local copy is loaded under a spinner, and the size text and
                // button are hidden.
                if (isUploading) {
                    imageDownloadLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    imageProgress.setVisibility(View.VISIBLE);
                    imageSizeText.setVisibility(View.GONE);
                    imageDownloadButton.setVisibility(View.GONE);
                    ImageLoader.Request request = ImageLoader.with(imageView.getContext());
                    request.file = adapter.fileManager.getImageFile(message.image.name);
                    request.into(short_image ? imageView : longImageButton);
                } else if (isFailed) {
                    imageDownloadLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.VISIBLE);
                    imageProgress.setVisibility(View.GONE);
                    imageSizeText.setVisibility(View.VISIBLE);
                    imageDownloadButton.setVisibility(View.VISIBLE);
                    ImageLoader.Request request = ImageLoader.with(imageView.getContext());
                    request.file = adapter.fileManager.getImageFile(message.image.name);
                    request.into(short_image ? imageView : longImageButton);
                    // The button resends the whole message through the application object, then
                    // all rows are rebound.
                    imageDownloadButton.setOnClickListener(v -> onResendImageClick(message, v));
                } else {
                    // downloading true means a download is in progress, so the local file is not
                    // shown until DownloadCallback clears it.
                    if (adapter.fileManager.imageExists(message.image.name) && !message.image.downloading) {
                        // Stored and not downloading: the overlay is hidden and the local file is
                        // loaded.
                        imageDownloadLayout.setVisibility(View.GONE);
                        ImageLoader.Request request = ImageLoader.with(imageView.getContext());
                        request.file = adapter.fileManager.getImageFile(message.image.name);
                        request.into(short_image ? imageView : longImageButton);
                    } else {
                        imageDownloadLayout.setVisibility(View.VISIBLE);
                        ImageLoader.Request request = ImageLoader.with(imageView.getContext());
                        // Not stored yet: only the thumbnail URL is loaded until a download
                        // completes.
                        request.thumbUrl = message.image.thumb;
                        request.into(short_image ? imageView : longImageButton);
                        if (message.image.downloading) {
                            // INVISIBLE rather than GONE keeps the button's space in the layout
                            // while the spinner shows.
                            imageDownloadButton.setVisibility(View.INVISIBLE);
                            imageProgress.setVisibility(View.VISIBLE);
                        } else {
                            imageDownloadButton.setVisibility(View.VISIBLE);
                            imageProgress.setVisibility(View.GONE);
                        }

                        imageDownloadButton.setOnClickListener(v -> onImageDownloadClick(message, v));
                    }
                    // Open actions are wired only in this branch, so uploading or failed images
                    // get no new tap listener on this bind.
                    if (adapter.clickListener != null) {
                        imageView.setOnClickListener(v -> onImageClick(message, v));
                        longImageButton.setOnClickListener(v -> onLongImageClick(message, v));
                    }
                }
            } else {
                imageView.setVisibility(View.GONE);
                longImageButton.setVisibility(View.GONE);
                imageDownloadLayout.setVisibility(View.GONE);
            }

            if (message.hasVoice()) {
                voiceLayout.setVisibility(View.VISIBLE);
                // Starts from the stored duration; togglePlayback resets the max to the player's
                // getDuration once the file is prepared.
                voiceSeekBar.setMax(message.voice.duration);
                voiceDurationText.setText(Utils.formatDuration(message.voice.duration));
                // Lets the progress updater and the completion code reach this row's seek bar and
                // time text without a rebind.
                message.voice.seekBar = voiceSeekBar;
                message.voice.timeView = voiceDurationText;

                Drawable icon = message.messageStatus == failed ? ContextCompat.getDrawable(adapter.context, R.drawable.ic_upload) : ContextCompat.getDrawable(adapter.context, R.drawable.ic_download);
                voiceDownloadButton.setImageDrawable(icon);

                boolean isUploading = !message.incoming && message.messageStatus == sending;
                boolean isFailed = !message.incoming && message.messageStatus == failed;

                if (isUploading) {
                    playButton.setVisibility(View.GONE);
                    voiceDownloadButton.setVisibility(View.GONE);
                    voiceProgress.setVisibility(View.VISIBLE);
                } else if (isFailed) {
                    playButton.setVisibility(View.GONE);
                    voiceDownloadButton.setVisibility(View.VISIBLE);
                    voiceProgress.setVisibility(View.GONE);
                    voiceDownloadButton.setOnClickListener(v -> onResendAudioClick(message, v));
                } else {
                    // Here downloading marks an audio download in progress, so an existing file
                    // still shows the spinner until it is cleared.
                    boolean isLoaded = new File(adapter.fileManager.getBaseDirPath() + "Audio/" + message.voice.name).exists() && !message.voice.downloading;
                    if (isLoaded) {
                        playButton.setVisibility(View.VISIBLE);
                        voiceProgress.setVisibility(View.GONE);
                        voiceDownloadButton.setVisibility(View.GONE);
                        // playing marks the message whose audio is the active playback, so it shows
                        // pause.
                        Drawable d = message.voice.playing ? ContextCompat.getDrawable(adapter.context, R.drawable.ic_round_pause_24) : ContextCompat.getDrawable(adapter.context, R.drawable.ic_round_play_arrow_24);
                        playButton.setImageDrawable(d);
                    } else {
                        playButton.setVisibility(View.GONE);
                        if (message.voice.downloading) {
                            voiceDownloadButton.setVisibility(View.GONE);
                            voiceProgress.setVisibility(View.VISIBLE);
                        } else {
                            voiceDownloadButton.setVisibility(View.VISIBLE);
                            voiceProgress.setVisibility(View.GONE);
                        }
                        voiceDownloadButton.setOnClickListener(v -> onVoiceDownloadClick(message, v));
                    }
                    // The saved position is restored on each bind outside upload and failure, so a
                    // paused note keeps its place after scrolling.
                    voiceSeekBar.setProgress(message.voice.position);
                    // Set even when the file is absent, but the play button is hidden in that
                    // case.
                    playButton.setOnClickListener(v -> onVoicePlayClick(message, v));
                }
            } else {
                voiceLayout.setVisibility(View.GONE);
            }

            if (message.hasDocument()) {
                documentSizeText.setText(message.document.size);
                documentNameText.setText(message.document.showName);
                documentLayout.setVisibility(View.VISIBLE);

                Drawable icon = message.messageStatus == failed ? ContextCompat.getDrawable(adapter.context, R.drawable.ic_upload) : ContextCompat.getDrawable(adapter.context, R.drawable.ic_download);
                documentDownloadButton.setImageDrawable(icon);

                boolean isUploading = !message.incoming && message.messageStatus == sending;
                boolean isFailed = !message.incoming && message.messageStatus == failed;
                Log.e("TAG", "isUploading: " + isUploading);
                Log.e("TAG", "isFailed: " + isFailed);
                // An upload shows only the spinner; the type icon and the button stay hidden.
                if (isUploading) {
                    documentSizeText.setText(message.document.size);
                    documentProgress.setVisibility(View.VISIBLE);
                    documentDownloadButton.setVisibility(View.GONE);
                    documentIcon.setVisibility(View.GONE);

                } else if (isFailed) {
                    documentSizeText.setText(message.document.size);
                    documentProgress.setVisibility(View.GONE);
                    documentDownloadButton.setVisibility(View.VISIBLE);
                    documentIcon.setVisibility(View.GONE);
                    documentDownloadButton.setOnClickListener(v -> onResendDocumentClick(message, v));
                } else {
                    // downloading marks a document download in progress, set by
                    // onDocumentDownloadClick.
                    boolean isLoaded = new File(adapter.fileManager.getBaseDirPath() + "Document/" + message.document.name).exists() && !message.document.downloading;
                    if (isLoaded) {
                        // The label is the text after the last dot, upper-cased. For example,
                        // report.final.pdf shows PDF, and a name with no dot shows UNKNOWN.
                        String extension = "unknown";
                        if (message.document.name.contains(".")) {
                            extension = message.document.name.substring(message.document.name.lastIndexOf(".") + 1);
                        }
                        documentSizeText.setText(extension.toUpperCase());
                        documentProgress.setVisibility(View.GONE);
                        documentDownloadButton.setVisibility(View.GONE);
                        documentIcon.setVisibility(View.VISIBLE);
                        // Both the name and the type icon open the stored file in an external
                        // viewer.
                        documentNameText.setOnClickListener(v -> onDocumentOpenClick(message, v));
                        documentIcon.setOnClickListener(v -> onDocumentIconClick(message, v));
                    } else {
                        documentIcon.setVisibility(View.GONE);
                        if (message.document.downloading) {
                            documentProgress.setVisibility(View.VISIBLE);
                            documentDownloadButton.setVisibility(View.GONE);
                        } else {
                            documentProgress.setVisibility(View.GONE);
                            documentDownloadButton.setVisibility(View.VISIBLE);
                        }
                        // The size view is handed to the message only in this branch, where a
                        // download can run.
                        message.document.sizeView = documentSizeText;
                        documentDownloadButton.setOnClickListener(v -> onDocumentDownloadClick(message, v));
                    }
                }
            } else {
                documentLayout.setVisibility(View.GONE);
            }

            Log.e("TAG", "render: " + message.messageStatus);
            Log.e("TAG", "render: " + message.time);
            String timeString;
            try {
                // time holds seconds as a string. For example, 3600 becomes 3,600,000 ms, which is
                // shown as hours and minutes in the device's default time zone.
                long millis = Long.parseLong(message.time) * 1000L;
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(millis);
                timeString = "" + DateFormat.format("kk:mm", calendar);
            } catch (Exception e) {
                timeString = message.time;
            }
            timeText.setText(timeString);
        }

        public void onDocumentOpenClick(ChatModel message, View v) {
            openFile(documentIcon.getContext(), message);
        }

        /**
         * Sets the flag before starting so the rebind right after shows the spinner. The callback
         * receives this holder and the message.
         */
        public void onDocumentDownloadClick(ChatModel message, View v) {
            message.document.downloading = true;
            fileManager.downloadDocument(message.document, new ProgressDownloadCallback(this, message));
            adapter.notifyDataSetChanged();
        }

        public void onDocumentIconClick(ChatModel message, View v) {
            openFile(documentIcon.getContext(), message);
        }

        /**
         * On Android N and later, the file is shared through a FileProvider content URI whose
         * authority is the package name plus .provider, read access is granted, and no type is
         * set. Older versions pass a file URI with a MIME type looked up from the extension.
         */
        public final void openFile(Context context, ChatModel message) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = fileManager.getDocumentFile(message.document.name);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                intent.setData(fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                Log.e("TAG", "openFile: ");
                Uri uri = Uri.fromFile(file);
                String fileName = file.getName();
                String extension;

                if (fileName == null) {
                    extension = null;
                } else {
                    int index = fileName.lastIndexOf(".");
                    // The extension keeps its leading dot, which substring(1) below strips before
                    // the lookup. For example, a.pdf gives .pdf and then pdf, while a name without
                    // a dot gives an empty string and keeps the octet-stream default.
                    extension = index >= 0 ? fileName.substring(index) : "";
                }
                String mimeType = "application/octet-stream";
                if (extension.length() > 0) {
                    mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.substring(1));
                }
                intent.setDataAndType(uri, mimeType);
            }
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app opens this type of file.
                Toast.makeText(context, "برنامه ای برای باز کردن این فایل نصب نیست", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The same message object is passed back to the App to send again, then all rows are
         * rebound.
         */
        public void onResendDocumentClick(ChatModel message, View v) {
            ((App) activity.getApplication()).sendMessage(message.targetContactId, message);
            adapter.notifyDataSetChanged();
        }

        /**
         * Same order as the document download: set the flag, start the download, then rebind so
         * the spinner shows.
         */
        public void onVoiceDownloadClick(ChatModel message, View v) {
            message.voice.downloading = true;
            fileManager.downloadAudio(message.voice, new VoiceDownloadCallback(this, message));
            adapter.notifyDataSetChanged();
        }

        public void onResendAudioClick(ChatModel message, View v) {
            ((App) activity.getApplication()).sendMessage(message.targetContactId, message);
            adapter.notifyDataSetChanged();
        }

        /**
         * Passes the holder's play button, the view this listener is attached to, so it can swap
         * the play and pause icons.
         */
        public void onVoicePlayClick(ChatModel message, View v) {
            togglePlayback(message, playButton);
        }

        public void onImageDownloadClick(ChatModel message, View v) {
            message.image.downloading = true;
            fileManager.downloadImage(message.image, new DownloadCallback(this, message));
            adapter.notifyDataSetChanged();
        }

        /**
         * A tap while any voice note is playing only pauses it. Otherwise the viewer opens, but
         * only if the image file exists locally.
         */
        public void onImageClick(ChatModel message, View v) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                pausePlayback();
            else if (adapter.fileManager.imageExists(message.image.name))
                clickListener.onClick(imageView, message);
        }

        public void onLongImageClick(ChatModel message, View v) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                pausePlayback();
            else if (adapter.fileManager.imageExists(message.image.name))
                clickListener.onClick(longImageButton, message);
        }

        public void onResendImageClick(ChatModel message, View v) {
            ((App) activity.getApplication()).sendMessage(message.targetContactId, message);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Stops, frees and nulls the shared player; the null check makes a second call return at once.
     */
    public final void releasePlayer() {
        if (mediaPlayer == null) return;

        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * Runs when a note finishes: it frees the player and resets the icon, flag and position to 0,
     * so the next play starts from the beginning. It then rebinds.
     */
    public void onPlaybackComplete(ImageView imageView, ChatModel message, MediaPlayer mediaPlayer) {
        releasePlayer();
        paused = false;
        imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_play_arrow_24));
        message.voice.playing = false;
        message.voice.position = 0;
        message.voice.seekBar.setProgress(0);

        notifyDataSetChanged();
    }

    /**
     * Runs on the background thread that togglePlayback starts, polling every 500 ms. Each reading
     * is posted to the row's view, so the seek bar and time text change on the main thread.
     */
    public void trackPlaybackProgress(ChatModel message, ImageView view) {
        // Reading the player before the loop assumes it is non-null, which holds when started
        // right after start(), unless a pause, a switch or the end came first; the catch ends it.
        try {
            int mCurrentPosition = mediaPlayer.getCurrentPosition();
            int mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

            // The loop ends when the player is released, stops playing, or reaches its duration.
            while (mediaPlayer != null && mediaPlayer.isPlaying() && mCurrentPosition < mediaFileLengthInMilliseconds) {
                try {
                    Thread.sleep(500);
                    mCurrentPosition = mediaPlayer.getCurrentPosition();
                    // Only the message still marked playing records its position, so a
                    // switched-away message keeps its last value.
                    if (message.voice.playing) message.voice.position = mCurrentPosition;
                } catch (Exception e) {
                    return;
                }
                if (message.voice.playing)
                    view.post(new VoiceProgressUpdater(this, message, mCurrentPosition));
            }
        } catch (Exception e) {
            // The player was released or nulled on the main thread between the checks above.
        }
    }

    /**
     * Switch case: tapping a note that is not playing clears all playing flags, marks this note,
     * frees the player, and then starts this note. Pause case, traced: note A plays and A is
     * tapped. The first block is skipped, the live player is released, paused becomes true and A's
     * flag becomes false. The !paused check then starts nothing, and paused returns to false.
     */
    public void togglePlayback(ChatModel message, ImageView imageView) {
        if (!message.voice.playing) {
            stopAllPlayback();
            message.voice.playing = true;
            releasePlayer();
        }

        try {
            // A live, playing player can only remain here when this note was already playing,
            // because the block above releases it in every other case.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                releasePlayer();
                paused = true;
                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_play_arrow_24));
                message.voice.playing = false;
            }

            // Pausing released the player, so resuming builds a new one and seeks to the saved
            // position.
            if (!paused) {
                if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

                imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_pause_24));
                Log.e("TAG", "playVoice: " + fileManager.getAudioFile(message.voice.name).getPath());
                mediaPlayer.setDataSource(fileManager.getAudioFile(message.voice.name).getPath());
                mediaPlayer.prepare();
                mediaPlayer.setVolume(1f, 1f);
                mediaPlayer.setLooping(false);
                message.voice.seekBar.setMax(mediaPlayer.getDuration());

                // A saved position within 50 ms of the end restarts from 0. For example, a
                // duration of 10,000 ms with 9,960 saved starts at 0.
                int startPosition = message.voice.position;
                if (startPosition >= (mediaPlayer.getDuration() - 50)) startPosition = 0;

                mediaPlayer.seekTo(startPosition);
                mediaPlayer.start();
                mediaPlayer.setOnCompletionListener(p -> onPlaybackComplete(imageView, message, p));

                // Progress polling runs off the main thread and ends by itself once the player
                // stops.
                new Thread(() -> trackPlaybackProgress(message, imageView)).start();

                message.voice.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean isFromUser) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // A user seek is applied only while the player runs. On a paused note the
                        // thumb moves but the position is not saved, so the next bind puts back
                        // the old position.
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                            message.voice.position = seekBar.getProgress();
                            mediaPlayer.seekTo(seekBar.getProgress());
                        }
                    }
                });
            }
            // Clears the pause flag so the next tap on any note starts playback.
            paused = false;
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing plays: the player is freed and the row shows play again.
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
            message.voice.playing = false;
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_round_play_arrow_24));
        }
    }

    /**
     * Clears playing on every voice message so only the one about to play shows pause after
     * rebinding.
     */
    public final void stopAllPlayback() {
        // Only flags change here; the player itself is left to the caller, as pausePlayback
        // releases it afterwards.
        for (ChatModel m : messages) if (m.hasVoice()) m.voice.playing = false;

        notifyDataSetChanged();
    }

    /**
     * Pausing releases the player rather than pausing it. A later play resumes from the position
     * the progress thread last saved.
     */
    public void pausePlayback() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAllPlayback();
            releasePlayer();
        }
    }
}

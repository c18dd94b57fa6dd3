/*
 * Runs a single conversation screen where the user sends text, hold-to-record voice clips, camera
 * or gallery images and picked documents. onCreate reads the chat from the intent's "user" JSON,
 * creates the media folders and wires the views and listeners. Each attach button stores an
 * attachListener and launches a picker. onActivityResult passes the returned uri to that listener,
 * which copies or compresses the file into MediaStorage. Images then go to a preview, and
 * documents are sent at once. Every send goes through sendMessage, which stores the message
 * locally before handing it to the presenter. Voice recording is driven by onTouch on layoutSend
 * and finished by submitInput, with the stopped flag keeping it to one send per gesture.
 */
package express.psp.bpm.customer.view.chat;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import app.common.Utils;

import express.psp.bpm.customer.R;

import app.base.BasePresenter;
import app.mobile.client.common.base.ChatNavigator;
import app.ImageLoader;
import app.common.SessionManager;
import app.mobile.client.common.core.UriPathResolver;
import app.common.widget.ViewUtils;
import app.chat.ui.ChatAdapter;
import app.media.download.MediaStorage;
import app.media.download.ResultCallback;
import app.media.download.VoiceRecorder;
import app.chat.model.ChatListModel;
import app.chat.model.ChatModel;
import app.chat.model.ImageInfo;
import app.chat.model.DocumentInfo;
import app.chat.model.VoicePlayer;
import app.chat.convert.MessageMapper;
import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;
import app.chat.ui.ChatPresenter;
import app.chat.ui.ChatCallback;
import app.chat.ui.ChatViewModel;
import app.chat.ui.ImageClickHandler;
import app.chat.ui.MessageListObserver;
import app.chat.ui.SendButtonWatcher;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatActivity
		extends AppCompatActivity
		implements View.OnTouchListener, BasePresenter.BaseView
{
	/**
	 * onActivityResult uses these request codes to tell picker results apart, but all three cases
	 * hand the uri to the same attachListener, so that listener must match the last button
	 * clicked.
	 */
	private static final int REQUEST_CODE_CAMERA = 2003;
	private static final int REQUEST_CODE_ALBUM = 2004;
	private static final int REQUEST_CODE_FILE = 2005;

	/**
	 * While true, the send button records voice on touch and submitInput stops and sends the clip;
	 * when false, submitInput sends the typed text instead.
	 */
	public boolean isVoiceMode = true;
	public EditText messageInput;
	public ImageView sendButton;
	public VoiceRecorder voiceRecorder;
	/**
	 * FileProvider uri of the camera's temp file, passed as EXTRA_OUTPUT; onActivityResult reads
	 * it from here rather than from the result intent.
	 */
	public Uri cameraPhotoUri;
	public ChatAdapter adapter;
	/**
	 * Set true in onStart and false in onStop, so it reflects whether this screen is currently
	 * started.
	 */
	public static boolean isForeground = false;
	public ChatPresenter presenter;
	public RecyclerView recyclerView;
	public ChatViewModel viewModel;
	/**
	 * Static, so it holds the chat id of whichever ChatActivity ran onCreate last; sendMessage
	 * targets it and resetUnreadCount clears it.
	 */
	public static String currentContactId;
	/**
	 * True while the attach card is shown; toggleAttachPanel flips it, and the picker buttons and
	 * back press force it false when they hide the card.
	 */
	public boolean attachOpen = false;
	/**
	 * Replaced by each attach button click; onActivityResult calls it with the picked or captured
	 * uri.
	 */
	public ResultCallback<Uri> attachListener;
	/**
	 * Image-storage file name of the image in the preview; hideSendImagePreview deletes that file
	 * when the preview is dismissed.
	 */
	public String sendImagePath = "";
	/**
	 * Reset on ACTION_DOWN and set by submitInput or by drag-to-cancel, so one gesture sends at
	 * most once.
	 */
	public boolean stopped = false;
	/**
	 * Drives only the on-screen timer; the clip's own duration comes from voiceRecorder.startTime.
	 */
	public long recordStartTime;
	/**
	 * Created lazily, with timerHandler, on the first recording start; resetRecordingUi
	 * dereferences both, so it needs a recording to have started once.
	 */
	public ObjectAnimator recordingAnimator;
	public Handler timerHandler;
	/**
	 * X of layoutSend captured at the first recording start, before any drag; resetRecordingUi
	 * animates the button back to it.
	 */
	public float sendButtonStartX;
	/**
	 * Button x minus finger raw x at ACTION_DOWN; adding it to later raw x keeps the button from
	 * jumping under the finger.
	 */
	public float dragOffset;
	public boolean recordPermissionGranted;

	/**
	 * Kept as one Runnable instance so removeCallbacks in resetRecordingUi cancels the same object
	 * that updateRecordingTime keeps reposting.
	 */
	public Runnable timerRunnable = this::updateRecordingTime;

	/**
	 * Stops the blink animation and the timer, then animates layoutSend back to scale 1 and its
	 * start X over 400 ms with overshoot. It restores the text field and attach button and hides
	 * the recording bar; submitInput calls it after a voice clip is sent.
	 */
	public static void resetRecordingUi(final ChatActivity instance) {
		final View sendButton = instance.findViewById(R.id.layoutSend);
		instance.recordingAnimator.cancel();
		instance.timerHandler.removeCallbacks(instance.timerRunnable);

		final AnimatorSet animatorSet = new AnimatorSet();
		final List<Animator> animatorList = new ArrayList<>();
		animatorList.add(ObjectAnimator.ofFloat(sendButton, "scaleX", sendButton.getScaleX(), 1f));
		animatorList.add(ObjectAnimator.ofFloat(sendButton, "scaleY", sendButton.getScaleX(), 1f));
		animatorList.add(ObjectAnimator.ofFloat(sendButton, "x", sendButton.getX(), instance.sendButtonStartX));
		animatorSet.playTogether(animatorList);
		animatorSet.setDuration(400);
		animatorSet.setInterpolator(new OvershootInterpolator());
		animatorSet.start();

		instance.messageInput.setVisibility(View.VISIBLE);
		instance.findViewById(R.id.layoutAttach).setVisibility(View.VISIBLE);
		instance.findViewById(R.id.layoutVoiceRecord).setVisibility(View.GONE);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// On API 23 and later the microphone permission is checked at runtime; older versions
		// grant it at install, so it is assumed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			recordPermissionGranted = ContextCompat.checkSelfPermission(ChatActivity.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
		} else {
			recordPermissionGranted = true;
		}

		// Without permission in voice mode, the touch only triggers the request and returns false
		// so the gesture is not consumed. The grant callback just sets the flag, so the user must
		// press again to record.
		if (isVoiceMode && !recordPermissionGranted) {
			Dexter.withContext(this).withPermission(Manifest.permission.RECORD_AUDIO).withListener(new PermissionListener() {
				@Override
				public void onPermissionGranted(PermissionGrantedResponse response) {
					recordPermissionGranted = true;
				}

				@Override
				public void onPermissionDenied(PermissionDeniedResponse response) {
				}

				@Override
				public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
					token.continuePermissionRequest();
				}
			}).check();
			return false;
		}

		// DOWN and MOVE both break out to the drag code below; UP submits, and any other action is
		// ignored and not consumed.
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_DOWN:
			stopped = false;

			if (isVoiceMode) {
				// start recording
				VoiceRecorder recorder = voiceRecorder;
				// A fresh MediaRecorder is built per clip; source, format and encoder must be set
				// before setOutputFile and prepare, as MediaRecorder's state order requires.
				recorder.recorder = new MediaRecorder();
				recorder.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
				recorder.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
				recorder.startTime = System.currentTimeMillis();
				// The long millis and the random 0 to 999 are added as numbers before ".mp3" is
				// appended, e.g. 5000 + 42 gives "5042.mp3".
				recorder.fileName = System.currentTimeMillis() + new Random().nextInt(1000) + ".mp3";
				recorder.recorder.setOutputFile(recorder.storage.getAudioPath(recorder.fileName));
				try {
					recorder.recorder.prepare();
					recorder.recorder.start();
				} catch (IOException ex) {
					ex.printStackTrace();
				}

				// The cast relies on the ChatCallback set in onCreate; its activity field is the
				// screen whose recording UI is shown.
				VoiceRecorder.RecordListener recordListener = recorder.recordListener;
				if (recordListener != null) {
					ChatActivity instance = ((ChatCallback) recordListener).activity;
					// Animator and handler are made once; sendButtonStartX is captured only on
					// this first pass, while the button is still at rest.
					if (instance.recordingAnimator == null) {
						instance.timerHandler = new Handler();
						instance.recordingAnimator = ObjectAnimator.ofFloat(instance.findViewById(R.id.imageViewRecording), "alpha", 0f, 1f, 0f);
						instance.recordingAnimator.setDuration(800);
						instance.recordingAnimator.setRepeatCount(ObjectAnimator.INFINITE);
						instance.sendButtonStartX = instance.findViewById(R.id.layoutSend).getX();
					}
					// Set just before the text below, so the timer starts at zero and first
					// updates one second later.
					instance.recordStartTime = System.currentTimeMillis();
					((TextView) instance.findViewById(R.id.textViewRecordingTime)).setText(Utils.formatDuration((int) (System.currentTimeMillis() - instance.recordStartTime)));
					instance.timerHandler.postDelayed(instance.timerRunnable, 1000);
					instance.recordingAnimator.start();

					View sendButtonView = instance.findViewById(R.id.layoutSend);
					AnimatorSet animatorSet = new AnimatorSet();
					// The button grows to 2.1 times its size while recording; resetRecordingUi
					// shrinks it back to 1.
					animatorSet.playTogether(ObjectAnimator.ofFloat(sendButtonView, "scaleX", sendButtonView.getScaleX(), 2.1f),
					                         ObjectAnimator.ofFloat(sendButtonView, "scaleY", sendButtonView.getScaleX(), 2.1f));
					animatorSet.setDuration(400);
					animatorSet.setInterpolator(new OvershootInterpolator());
					animatorSet.start();

					instance.findViewById(R.id.layoutAttach).setVisibility(View.GONE);
					instance.findViewById(R.id.layoutVoiceRecord).setVisibility(View.VISIBLE);
					instance.messageInput.setVisibility(View.GONE);
				}
			}

			// Records the finger-to-button offset for the drag that follows.
			dragOffset = view.getX() - event.getRawX();
			break;
		case MotionEvent.ACTION_UP:
			submitInput();
			return false;
		default:
			return false;
		}

		final int rawX = (int) event.getRawX();

		if (!stopped) {
			final View sendButtonView = findViewById(R.id.layoutSend);
			// The button's left edge follows the finger plus the offset. Cancelling starts once
			// that x passes three widths, e.g. a 48 px wide button cancels when x exceeds 144.
			sendButtonView.setX(rawX + dragOffset);

			// dragging far enough to the side discards the recording
			if (sendButtonView.getX() > sendButtonView.getWidth() * 3) {
				stopped = true;
				// stopped is already set, so submitInput returns without sending anything; cancel
				// then stops the recorder and deletes the file.
				submitInput();
				voiceRecorder.cancel();
			}
		}
		// Consuming DOWN is what makes MOVE and UP reach this listener.
		return true;
	}

	/**
	 * Reads the captured photo back from the image-storage file named like tempFile and scales it
	 * within 612 by 816. It writes it as JPEG quality 80 to cache/images and passes the result to
	 * Utils.copyFile with the image directory as the target. It then opens the preview.
	 */
	public void handleCameraPhoto(final MediaStorage storage, final File tempFile, Uri uri) {
		String newImagePath = getCacheDir().getPath() + File.separator + "images";
		try {
			File cameraSaveImgFile = storage.getImageFile(tempFile.getName());
			FileOutputStream out = null;
			String imgOutAbsolutePath = newImagePath + File.separator + cameraSaveImgFile.getName();
			File imgOutFile = new File(imgOutAbsolutePath);
			File parentFile = imgOutFile.getParentFile();

			// FileOutputStream fails if cache/images does not exist yet, so the folder is created
			// first.
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			try {
				out = new FileOutputStream(imgOutAbsolutePath);

				Utils.decodeScaledBitmap(cameraSaveImgFile, 612, 816)
				   .compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				if (out != null) {
					out.flush();
					out.close();
				}
			}

			File compressedFile = new File(imgOutAbsolutePath);
			String copiedImgPath = UriPathResolver.resolvePath(ChatActivity.this, Uri.fromFile(compressedFile));
			Utils.copyFile(copiedImgPath, storage.getImageDirPath());
			// Length divided by 1024 logs the compressed size in KB, e.g. 150000 bytes logs 146.
			Log.e("TAG", Integer.parseInt(String.valueOf(compressedFile.length() / 1024)) + " initAttach1: " + compressedFile.getPath());
			Log.e("TAG", "initAttach2: " + compressedFile.getPath());
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Built even if compression threw; size is taken from tempFile's length, not the
		// compressed file's.
		ImageInfo image = new ImageInfo();
		image.src = uri.getPath();
		image.name = uri.getPath();
		String sizeStr = Formatter.formatFileSize(ChatActivity.this, tempFile.length());
		image.size = sizeStr;
		image.name = tempFile.getName();

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// inJustDecodeBounds reads only width and height into the options without allocating
		// pixels.
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(storage.getImageFile(tempFile.getName())
		                                .getAbsolutePath(), bmpFactoryOptions);
		image.height = bmpFactoryOptions.outHeight;
		image.width = bmpFactoryOptions.outWidth;

		showSendImagePreview(new ChatModel("", image, false), "تصویر جدید");
	}

	/**
	 * Compresses a gallery image the same way as the camera path, then gives its stored copy a
	 * fresh unique name before showing the preview. Size is the compressed length and stays unset
	 * if an IOException occurs.
	 */
	public void handleGalleryImage(final MediaStorage storage, Uri uri) {
		String newImagePath = getCacheDir().getPath() + File.separator + "images";
		String newName = System.currentTimeMillis() + new Random().nextInt(1000) + ".jpg";
		String albumPath = UriPathResolver.resolvePath(this, uri);
		// Last path segment of the source, e.g. "/sdcard/DCIM/a.png" gives "a.png"; the cache copy
		// uses the same name, so the rename below looks for it in the image directory.
		String oldName = albumPath.substring(albumPath.lastIndexOf("/") + 1);
		ImageInfo image = new ImageInfo();
		image.src = uri.getPath();
		image.name = uri.getPath();

		image.name = newName;

		try {
			File cameraSaveImgFile = new File(UriPathResolver.resolvePath(this, uri));
			FileOutputStream out = null;
			String imgOutAbsolutePath = newImagePath + File.separator + cameraSaveImgFile.getName();
			File imgOutFile = new File(imgOutAbsolutePath);
			File parentFile = imgOutFile.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			try {
				out = new FileOutputStream(imgOutAbsolutePath);
				Utils.decodeScaledBitmap(cameraSaveImgFile, 612, 816)
				   .compress(Bitmap.CompressFormat.JPEG, 80, out);
			} finally {
				if (out != null) {
					out.flush();
					out.close();
				}
			}

			File compressedFile = new File(imgOutAbsolutePath);
			String sizeStr = Formatter.formatFileSize(this, compressedFile.length());
			String compressedImagePath = UriPathResolver.resolvePath(ChatActivity.this, Uri.fromFile(compressedFile));
			image.size = sizeStr;

			Utils.copyFile(compressedImagePath, storage.getImageDirPath());
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		File file = new File(storage.getImageDirPath());
		File from = new File(file, oldName);
		File to = new File(file, newName);
		// renameTo's boolean result is ignored; if the copy is not there under oldName, the bounds
		// decode below finds no file and width and height stay as the options default.
		from.renameTo(to);

		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(storage.getImageFile(newName)
		                                .getAbsolutePath(), bmpFactoryOptions);
		image.height = bmpFactoryOptions.outHeight;
		image.width = bmpFactoryOptions.outWidth;

		ChatModel newChatModel = new ChatModel();
		newChatModel.image = image;
		showSendImagePreview(newChatModel, oldName);
	}

	/**
	 * Copies the picked file uncompressed into the document directory, renames it to a timestamp
	 * name and sends it at once with no preview.
	 */
	public void handleDocument(final MediaStorage storage, Uri uri) {
		// For "/files/report.pdf" the last "." is after the last "/", so the new name is the
		// millis-plus-random number followed by ".pdf".
		String albumPath = UriPathResolver.resolvePath(this, uri);
		// A file name with no extension, also in a folder whose name has a dot, gives a new name
		// without one.
		String newName = System.currentTimeMillis() + new Random().nextInt(1000) + (albumPath.lastIndexOf(".") > albumPath.lastIndexOf("/") ? albumPath.substring(albumPath.lastIndexOf(".")) : "");
		String oldName = albumPath.substring(albumPath.lastIndexOf("/") + 1);
		// The copy and rename rely on the copy keeping the source's file name, since oldName is
		// looked up in the document directory.
		Utils.copyFile(UriPathResolver.resolvePath(this, uri), storage.getDocumentDirPath());

		File file = new File(storage.getDocumentDirPath());
		File from = new File(file, oldName);
		File to = new File(file, newName);
		from.renameTo(to);
		DocumentInfo document = new DocumentInfo();
		document.name = newName;
		// showName keeps the user's original file name for display, while name is the unique
		// stored name.
		document.showName = oldName;
		String sizeStr = Formatter.formatFileSize(this, storage.getDocumentFile(newName)
		                                                       .length());
		document.size = sizeStr;
		// src is the source path resolved from the uri, not the stored copy.
		document.src = UriPathResolver.resolvePath(this, uri);

		ChatModel newChatModel = new ChatModel();
		newChatModel.document = document;
		sendMessage(newChatModel);
	}

	/**
	 * Flips attachOpen after either branch, so repeated taps alternate between hiding and showing
	 * the card.
	 */
	public void toggleAttachPanel(final View card, View attachView) {
		if (attachOpen) {
			Utils.hideCard(card);
		} else {
			// Opening starts the card 10px below its own height and animates it up by its height
			// plus 10, ending at translationY 0.
			// Utils.hideCard leaves a closed card faded out and gone, so it is shown again first.
			card.setAlpha(1f);
			card.setVisibility(View.VISIBLE);
			card.setTranslationY(card.getHeight() + 10);
			// For a 300 px card the animation runs from 310 to 310 - 300 - 10 = 0.
			ObjectAnimator animation = ObjectAnimator.ofFloat(card, "translationY", card.getTranslationY(), card.getTranslationY() - card.getHeight() - 10);
			animation.setDuration(500);
			animation.setInterpolator(new OvershootInterpolator());
			animation.start();
		}
		attachOpen = !attachOpen;
	}

	/**
	 * Gives the image a millis-plus-random localId, marks it SENDING, and attaches the caption
	 * before sending. It hides the preview views directly, because hideSendImagePreview would
	 * delete the image file being sent.
	 */
	public void sendImage(ChatModel chatModel, View layoutSendImage, View layoutSendImageBack, View v) {
		chatModel.localId = "" + (System.currentTimeMillis() + new Random().nextInt(1000));
		chatModel.messageStatus = ChatModel.MessageStatus.SENDING;
		chatModel.message = ((EditText) findViewById(R.id.editTextImageCaption)).getText()
		                                                                     .toString();

		sendMessage(chatModel);
		((EditText) findViewById(R.id.editTextImageCaption)).getText()
		                                                    .clear();
		layoutSendImage.setVisibility(View.GONE);
		layoutSendImageBack.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {
		if (attachOpen) {
			Utils.hideCard(findViewById(R.id.cardViewAttach));
			attachOpen = false;
		} else if (findViewById(R.id.layoutSendImage).getVisibility() == View.VISIBLE) {
			hideSendImagePreview();
		} else {
			final MessageRepository repository = viewModel.repository;
			final String chatId = currentContactId;
			// The unread count reset runs on a background executor so the storage write stays off
			// the main thread; the chat id is captured before leaving.
			AsyncTask.execute(() -> repository.resetUnreadCount(chatId));

			super.onBackPressed();
		}
	}

	/**
	 * Deletes the stored image named in sendImagePath, the copy made for the preview, and hides
	 * the preview and its backdrop.
	 */
	public final void hideSendImagePreview() {
		File file = new MediaStorage().getImageFile(sendImagePath);
		if (file.exists()) {
			file.delete();
		}
		findViewById(R.id.layoutSendImage).setVisibility(View.GONE);
		findViewById(R.id.layoutSendImageBack).setVisibility(View.GONE);
	}

	/**
	 * The stopped guard makes this run once per gesture, since it is called both on ACTION_UP and
	 * on drag-to-cancel.
	 */
	public final void submitInput() {
		if (stopped) return;
		stopped = true;

		if (isVoiceMode) {
			// stop recording
			VoiceRecorder recorder = voiceRecorder;
			try {
				recorder.recorder.stop();
				// Release and null go together so the next ACTION_DOWN always builds a new
				// recorder.
				recorder.recorder.release();
				recorder.recorder = null;
			} catch (Exception ex) {
				ex.printStackTrace();
				// A recorder that could not stop, e.g. one that never started, is still freed.
				if (recorder.recorder != null) recorder.recorder.release();
				recorder.recorder = null;
			}

			if (recorder.recordListener != null) {
				VoicePlayer voice = new VoicePlayer(recorder.storage.getAudioPath(recorder.fileName));
				// Duration is wall-clock time since ACTION_DOWN, e.g. a 0.8 s press gives 800,
				// which is under 1000, so the clip is cancelled instead of sent.
				int duration = voice.duration = (int) (System.currentTimeMillis() - recorder.startTime);
				voice.name = recorder.fileName;

				if (duration < 1000) {
					recorder.cancel();
				} else {
					ChatCallback callback = (ChatCallback) recorder.recordListener;
					final ChatModel chatModel = new ChatModel();
					// Voice messages get an empty localId, unlike images, which get one in
					// sendImage.
					chatModel.localId = "";
					chatModel.voice = voice;
					ChatActivity.sendMessageTo(callback.activity, chatModel);
					ChatActivity.resetRecordingUi(callback.activity);
				}

			}

		} else {
			// Only an exactly empty field is skipped; text of spaces is still sent.
			if (messageInput.getText()
			                .toString()
			                .isEmpty()) return;
			sendMessage(new ChatModel(messageInput.getText()
			                                      .toString(), false));
			messageInput.getText()
			            .clear();
		}
	}

	@Override
	public void showMessage(String message) {
		// A long Snackbar on the content root with a custom background and centered text; API 23
		// and later use text alignment, older versions use gravity.
		Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
		View sbView = snackbar.getView();
		TextView textView = sbView.findViewById(R.id.snackbar_text);
		sbView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorBackgroundSnackBar));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			textView.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
		} else {
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
		}
		snackbar.show();
	}

	/**
	 * Records the image name for deletion on close, loads the stored file into imageViewTarget,
	 * and rebinds send and close. Each call replaces the listeners, so only the latest chatModel
	 * is sent.
	 */
	public final void showSendImagePreview(final ChatModel chatModel, final String name) {
		sendImagePath = chatModel.image.name;
		final View layoutSendImage = findViewById(R.id.layoutSendImage);
		final View layoutSendImageBack = findViewById(R.id.layoutSendImageBack);
		layoutSendImage.setVisibility(View.VISIBLE);
		layoutSendImageBack.setVisibility(View.VISIBLE);

		final MediaStorage storage = new MediaStorage();

		((TextView) findViewById(R.id.textViewName)).setText(name);

		ImageLoader.Request request = ImageLoader.with(this);
		request.file = storage.getImageFile(chatModel.image.name);
		request.into(findViewById(R.id.imageViewTarget));

		findViewById(R.id.imageViewSendImage).setOnClickListener(v -> sendImage(chatModel, layoutSendImage, layoutSendImageBack, v));
		findViewById(R.id.imageViewCloseSendImage).setOnClickListener(v -> hideSendImagePreview());
	}

	/**
	 * Parses the "user" JSON extra that start and startForShare put in the intent; getExtras
	 * returns null when the intent has none, so this needs that extra.
	 */
	public ChatListModel getChatListModel() {
		return new Gson().fromJson(getIntent().getExtras()
		                                      .getString("user"), ChatListModel.class);
	}

	/**
	 * Every send also writes the chat's users row with its title and photo, stores the message
	 * locally and then sends it through the application; the intent's "user" JSON is parsed again
	 * on each getChatListModel call.
	 */
	public final void sendMessage(ChatModel chatModel) {
		UserModel user = new UserModel();
		user.name = getChatListModel().title;
		user.photo = getChatListModel().photo;
		user.contentId = getChatListModel().contentId;
		viewModel.repository.updateUser(user);

		// contentId is millis plus a random 0 to 999 as text; time is whole seconds as text.
		chatModel.contentId = "" + (System.currentTimeMillis() + new Random().nextInt(1000));
		chatModel.targetContactId = currentContactId;
		chatModel.seen = "1";
		chatModel.time = (System.currentTimeMillis() / 1000) + "";
		// The message is stored locally through the mapper before the network send below.
		viewModel.repository.insertMessage(viewModel.mapper.toEntity(chatModel));
		SessionManager.getInstance().isLoggedIn();
		presenter.app.sendMessage(currentContactId, chatModel);
		Log.e("TAG", "submitItemToList: " + chatModel.toString());
	}

	/**
	 * Static entry used by submitInput to send through the activity held in a ChatCallback.
	 */
	public static void sendMessageTo(final ChatActivity instance, ChatModel chatModel) {
		instance.sendMessage(chatModel);
	}

	@Override
	public void showLoading() {
		ChatNavigator.showLoading(this);
	}

	@Override
	public void hideLoading() {
		ChatNavigator.hideLoading(this);
	}

	/**
	 * Sets the static chat id before anything that sends or resets unread counts, then prepares
	 * folders, views, pickers, presenter and message observer, and finally handles a shared image.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		currentContactId = getChatListModel().contentId;

		final MediaStorage storage = new MediaStorage();
		final File audioStorage = storage.getAudioFile("");
		final File documentStorage = storage.getDocumentFile("");
		final File imageStorage = storage.getImageFile("");

		// Each of the three media locations is created if missing, so later copies and recordings
		// have a folder to write into.
		if (!audioStorage.exists()) {
			audioStorage.mkdirs();
		}
		if (!imageStorage.exists()) {
			imageStorage.mkdirs();
		}
		if (!documentStorage.exists()) {
			documentStorage.mkdirs();
		}

		messageInput = findViewById(R.id.editTextChat);
		sendButton = findViewById(R.id.imageViewSend);
		((TextView) findViewById(R.id.textViewUser)).setText(getChatListModel().title);

		messageInput.addTextChangedListener(new SendButtonWatcher(this));

		findViewById(R.id.layoutSend).setOnTouchListener(this);
		ViewUtils.style(findViewById(R.id.layoutAttach));
		final View cardView = findViewById(R.id.cardViewAttach);

		// The attach card starts far below view until toggleAttachPanel first animates it up.
		cardView.setTranslationY(1000);

		findViewById(R.id.layoutAttach).setOnClickListener(v -> toggleAttachPanel(cardView, v));

		final ImageView back = findViewById(R.id.image_view_back);
		ViewUtils.style(back);
		back.setOnClickListener(v -> onBackPressed());

		adapter = new ChatAdapter(this);
		recyclerView = findViewById(R.id.recyclerView);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		// Stacking from the end keeps the newest messages at the bottom when the list first fills.
		linearLayoutManager.setStackFromEnd(true);
		linearLayoutManager.setSmoothScrollbarEnabled(true);
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setAdapter(adapter);
		adapter.clickListener = new ImageClickHandler(this);

		voiceRecorder = new VoiceRecorder();
		// onTouch and submitInput cast this listener back to ChatCallback to reach this activity.
		voiceRecorder.recordListener = new ChatCallback(this);

		final MediaStorage mediaStorage = new MediaStorage();

		View camera = findViewById(R.id.attachCamera);
		View gallery = findViewById(R.id.attachGallery);
		View file = findViewById(R.id.attachFile);

		ViewUtils.style(camera, gallery, file);

		camera.setOnClickListener(view -> {
			// The temp file name is millis plus random; if creation returns null, the click does
			// nothing and the card stays open.
			final File tempFile = mediaStorage.createTempImageFile("" + (System.currentTimeMillis() + new Random().nextInt(1000)));
			if (tempFile != null) {
				// The authority is the package name plus ".provider", which must match a
				// FileProvider declared for the app.
				cameraPhotoUri = FileProvider.getUriForFile(ChatActivity.this, ChatActivity.this.getApplicationContext()
				                                                                                .getPackageName() + ".provider", tempFile);
				if (cameraPhotoUri == null) {
					Log.e("TAG", "initAttach: cameraPhotoUri is null");
					return;
				}

				// The listener is set before launching the camera so onActivityResult finds it
				// when the photo returns.
				attachListener = uri -> handleCameraPhoto(mediaStorage, tempFile, uri);

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraPhotoUri);
				startActivityForResult(intent, REQUEST_CODE_CAMERA);

				Utils.hideCard(findViewById(R.id.cardViewAttach));
				attachOpen = false;
			}
		});
		gallery.setOnClickListener(view -> {
			Utils.hideCard(findViewById(R.id.cardViewAttach));
			attachOpen = false;

			Intent intent;
			// ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE limits the picker to openable images.
			intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_CODE_ALBUM);

			// Assigned after launch, but the result is delivered later on the main thread, so it
			// is in place by then.
			attachListener = uri -> handleGalleryImage(mediaStorage, uri);
		});
		file.setOnClickListener(view -> {
			Utils.hideCard(findViewById(R.id.cardViewAttach));
			attachOpen = false;
			openFilePicker();
			attachListener = uri -> handleDocument(mediaStorage, uri);
		});

		presenter = new ChatPresenter(this);
		presenter.view = this;

		final MessageMapper mapper = new MessageMapper();
		// ViewModelProvider returns the same ChatViewModel across configuration changes;
		// MessageListObserver receives each new message list.
		viewModel = new ViewModelProvider(this).get(ChatViewModel.class);
		viewModel.getMessages()
		         .observe(this, new MessageListObserver(this, mapper));
		final MessageRepository repository = viewModel.repository;
		final String chatId = currentContactId;
		AsyncTask.execute(() -> repository.resetUnreadCount(chatId));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(1);
		Log.e("TAG", "initShareImage: " + (getIntent().getData() != null));
		// A data uri is present only when launched through startForShare; the shared image then
		// goes through the same compress, copy, rename and preview steps as handleGalleryImage.
		if (getIntent().getData() != null) {
			Uri uri = getIntent().getData();
			Log.e("TAG", "initShareImage: " + uri.toString());
			MediaStorage storage2 = new MediaStorage();

			String newImagePath = getCacheDir().getPath() + File.separator + "images";
			String newName = System.currentTimeMillis() + new Random().nextInt(1000) + ".jpg";
			String albumPath = UriPathResolver.resolvePath(this, uri);
			String oldName = albumPath.substring(albumPath.lastIndexOf("/") + 1);

			ImageInfo image = new ImageInfo();
			image.src = uri.getPath();
			image.name = uri.getPath();

			image.name = newName;

			FileOutputStream outputStream = null;
			try {
				File cameraSaveImgFile = new File(UriPathResolver.resolvePath(this, uri));
				String imgOutAbsolutePath = newImagePath + File.separator + cameraSaveImgFile.getName();
				File imgOutFile = new File(imgOutAbsolutePath);
				File imgParentFile = imgOutFile.getParentFile();
				if (!imgParentFile.exists()) {
					imgParentFile.mkdirs();
				}
				try {
					outputStream = new FileOutputStream(imgOutAbsolutePath);
					Utils.decodeScaledBitmap(cameraSaveImgFile, 612, 816)
					   .compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
				} finally {
					if (outputStream != null) {
						outputStream.flush();
						outputStream.close();
					}
				}

				File compressedFile = new File(imgOutAbsolutePath);
				String sizeStr = Formatter.formatFileSize(this, compressedFile.length());
				String compressedImagePath = UriPathResolver.resolvePath(ChatActivity.this, Uri.fromFile(compressedFile));
				image.size = sizeStr;

				Utils.copyFile(compressedImagePath, storage2.getImageDirPath());
			} catch (IOException ex) {
				ex.printStackTrace();
			}

			File imageDir = new File(storage2.getImageDirPath());
			File from = new File(imageDir, oldName);
			File to = new File(imageDir, newName);
			from.renameTo(to);

			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			bmpFactoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(storage2.getImageFile(newName)
			                                 .getAbsolutePath(), bmpFactoryOptions);
			image.height = bmpFactoryOptions.outHeight;
			image.width = bmpFactoryOptions.outWidth;

			ChatModel newChatModel = new ChatModel();
			newChatModel.image = image;
			showSendImagePreview(newChatModel, oldName);
		}
	}

	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera case needs both the listener and the saved uri, because the result intent is
		// not used.
		if (requestCode == REQUEST_CODE_CAMERA && resultCode == Activity.RESULT_OK) {
			if (attachListener == null) {
				Log.e("TAG", "onActivityResult: attachListener is null");
				return;
			}
			if (cameraPhotoUri == null) {
				Log.e("TAG", "onActivityResult: cameraPhotoUri is null");
				return;
			}
			attachListener.accept(cameraPhotoUri);
		}
		// Album and single-file results pass data.getData() straight to the current listener.
		if (requestCode == REQUEST_CODE_ALBUM && resultCode == Activity.RESULT_OK) {
			attachListener.accept(data.getData());
		}
		if (requestCode == REQUEST_CODE_FILE && resultCode == Activity.RESULT_OK) {
			// Several picked files come as clip data, with no single uri; each one is sent.
			if (data.getData() == null && data.getClipData() != null) {
				for (int i = 0; i < data.getClipData().getItemCount(); i++) {
					attachListener.accept(data.getClipData().getItemAt(i).getUri());
				}
				return;
			}
			attachListener.accept(data.getData());
		}
	}

	/**
	 * Each time the screen becomes visible, failed messages are resent on a background executor.
	 */
	@Override
	public void onStart() {
		super.onStart();
		isForeground = true;
		final MessageRepository repository = viewModel.repository;
		final MessageMapper mapper = new MessageMapper();
		AsyncTask.execute(() -> repository.resendFailedMessages(mapper, this));
	}

	@Override
	public void onStop() {
		super.onStop();
		// Voice playback in the list is paused when the screen leaves view.
		adapter.pausePlayback();
		isForeground = false;
	}

	/**
	 * Opens the chat only after WRITE_EXTERNAL_STORAGE is granted; on denial nothing happens. The
	 * chat is passed as the "user" JSON extra.
	 */
	public static void start(final Context context, final ChatListModel user) {
		Dexter.withContext(context).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
				Log.e("TAG", "open: " + user.toString());

				Intent intent = new Intent(context, ChatActivity.class);
				intent.putExtra("user", new Gson().toJson(user));
				context.startActivity(intent);

			}

			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
			}

			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();

	}

	/**
	 * Like start, but also copies the shared EXTRA_STREAM uri into the new intent's data, which
	 * onCreate turns into an image preview.
	 */
	public static void startForShare(final Context context, final ChatListModel user, Intent intent) {
		Dexter.withContext(context).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
				Log.e("TAG", "open: " + user.toString());
				Intent mIntent = new Intent(context, ChatActivity.class);
				mIntent.setData(intent.getParcelableExtra(Intent.EXTRA_STREAM));
				mIntent.putExtra("user", new Gson().toJson(user));
				context.startActivity(mIntent);

			}

			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
			}

			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();

	}

	public final void openFilePicker() {
		final String[] mimeTypes = {
				"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "image/*", "application/pdf", "application/zip"
		};

		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			intent.setType("*/*");
			intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
		} else {
			String mimeTypesStr = "";
			for (String mimeType : mimeTypes) {
				mimeTypesStr += mimeType + "|";
			}
			intent.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
		}

		startActivityForResult(intent, REQUEST_CODE_FILE);

	}

	/**
	 * Shows elapsed time since recordStartTime and reposts itself every second until
	 * resetRecordingUi removes the callback.
	 */
	public final void updateRecordingTime() {
		((TextView) findViewById(R.id.textViewRecordingTime)).setText(Utils.formatDuration((int) (System.currentTimeMillis() - recordStartTime)));
		timerHandler.postDelayed(timerRunnable, 1000);
	}
}

/*
 * Exposes the stored messages of the chat contact that is selected when the view model is created,
 * as LiveData from a message repository, with a mapper for converting them.
 */
package app.chat.ui;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import express.psp.bpm.customer.view.chat.ChatActivity;

import app.chat.convert.MessageMapper;
import express.psp.bpm.customer.component.room.entity.MessageModel;
import app.chat.repository.MessageRepository;

import java.util.List;

public class ChatViewModel extends AndroidViewModel {

    public MessageMapper mapper = new MessageMapper();
    public MessageRepository repository;
    public LiveData<List<MessageModel>> messages;

    public ChatViewModel(Application app) {
        super(app);

        // ChatActivity.currentContactId is read only once here, so the contact must be set before
        // the view model is first created.
        repository = new MessageRepository(app, ChatActivity.currentContactId);
        messages = repository.targetMessages;

    }

    public LiveData getMessages() {
        return messages;
    }
}

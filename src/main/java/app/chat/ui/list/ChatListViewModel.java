/*
 * Exposes the users from the message repository as LiveData for the chat list screen.
 */
package app.chat.ui.list;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import express.psp.bpm.customer.view.chat.ChatActivity;

import express.psp.bpm.customer.component.room.entity.UserModel;
import app.chat.repository.MessageRepository;

import java.util.List;

public class ChatListViewModel extends AndroidViewModel {

    public LiveData<List<UserModel>> chats;
    public MessageRepository repository;

    public ChatListViewModel(Application application) {
        super(application);

        // The repository is built with whatever ChatActivity.currentContactId holds at creation,
        // although only its user list is used here.
        repository = new MessageRepository(application, ChatActivity.currentContactId);
        chats =repository.users;
    }

}

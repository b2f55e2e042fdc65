/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: the kit's settings (the app's providers, picture options), its notifier, and the app's
 * presenters, which hear the messages that reach the signed-in account.
 */
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseAvatarOptions;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseChatPresenter;
import com.hyphenate.easeui.manager.EaseNotifier;
import com.hyphenate.easeui.provider.EaseSettingsProvider;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;

public class EaseIM {
    private static final EaseIM instance = new EaseIM();
    private Context context;
    private EaseNotifier notifier;
    private EaseSettingsProvider settingsProvider;
    private EaseUserProfileProvider userProvider;
    private EaseAvatarOptions avatarOptions;

    public static EaseIM getInstance() {
        return instance;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
        notifier = new EaseNotifier(this.context);
    }

    public void addChatPresenter(EaseChatPresenter presenter) {
        presenter.attachApp(context);
        EMClient.getInstance().chatManager().addMessageListener(presenter);
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public void setUserProvider(EaseUserProfileProvider userProvider) {
        this.userProvider = userProvider;
    }

    /** How the app shows this account, or null. */
    public EaseUser getUser(String username) {
        return userProvider == null ? null : userProvider.getUser(username);
    }

    public EaseAvatarOptions getAvatarOptions() {
        return avatarOptions;
    }

    public void setAvatarOptions(EaseAvatarOptions avatarOptions) {
        this.avatarOptions = avatarOptions;
    }
}

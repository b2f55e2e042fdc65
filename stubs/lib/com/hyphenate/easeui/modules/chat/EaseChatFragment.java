/*
 * Stand-in for the EaseIMKit chat UI kit (com.hyphenate.easeui), part of the outside messaging service, which no
 * registry here serves: a plain fragment holding the chat (EaseChatLayout) of the conversation named by its
 * arguments "conversationId" and "chatType" (1: with an account, 2: a group). Opening it shows the messages and
 * marks them read. selectPicFromLocal/selectPicFromCamera ask the system for a picture (a gallery pick or a
 * camera shot) and send it as a picture message.
 */
package com.hyphenate.easeui.modules.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EaseChatFragment extends Fragment {
    private static final int REQUEST_CODE_LOCAL = 3;
    private static final int REQUEST_CODE_CAMERA = 4;
    protected Activity mContext;
    protected EaseChatLayout chatLayout;
    protected String conversationId;
    protected int chatType;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        chatLayout = new EaseChatLayout(inflater.getContext());
        return chatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        conversationId = args.getString("conversationId");
        chatType = args.getInt("chatType", 1);
        initView();
        initListener();
        initData();
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
        chatLayout.init(conversationId, chatType);
    }

    @Override
    public void onResume() {
        super.onResume();
        chatLayout.refresh();
    }

    @Override
    public void onDestroyView() {
        chatLayout.release();
        super.onDestroyView();
    }

    protected void selectPicFromLocal() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_CODE_LOCAL);
    }

    protected void selectPicFromCamera() {
        // Unlike the kit, which has the camera write a full-size photo to a file it names, this
        // stub passes no output file, so the camera gives back only a small thumbnail Bitmap in
        // the "data" extra; onActivityResult saves that as a JPEG at quality 90 in the cache
        // "chat" folder and sends the saved file.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
    }

    /** This stand-in sends no videos. */
    protected void selectVideoFromLocal() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_CODE_LOCAL && data.getData() != null) {
                chatLayout.sendImageMessage(copy(data.getData()).getPath());
            } else if (requestCode == REQUEST_CODE_CAMERA && data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
                File file = newFile("jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                chatLayout.sendImageMessage(file.getPath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The picked picture, copied into the app's cache. */
    private File copy(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mContext.getContentResolver().getType(uri));
        File file = newFile(extension != null ? extension : "jpg");
        try (InputStream in = mContext.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    private File newFile(String extension) throws IOException {
        File dir = new File(mContext.getCacheDir(), "chat");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, System.currentTimeMillis() + "." + extension);
    }
}

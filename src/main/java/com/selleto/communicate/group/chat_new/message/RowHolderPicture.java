/*
 * Picture message row: after the shared binding it looks for a local copy of the image in a folder
 * for each chat and shows it. If there is none, it loads the small image URL through
 * ImageLoaderTools. A tap asks the listener to preview the picture.
 */
package com.selleto.communicate.group.chat_new.message;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat_new.MessageResponse;
import com.selleto.communicate.group.chat_new.OnMessageClickListener;
import com.selleto.lib.common.config.FileConfig;
import com.selleto.lib.common.image.ImageLoaderTools;
import com.selleto.lib.common.utils.BitmapUtil;

import java.io.File;

public class RowHolderPicture extends CommunicateBaseHolder {

    ImageView iv1;

    public RowHolderPicture(View rootView) {
        super(rootView);
    }

    @Override
    protected void initRowView(View rootView) {
        iv1 = (ImageView) rootView.findViewById(R.id.iv_1_1);
    }

    @Override
    public void buildRowData(final MessageResponse.DatasBean message, final OnMessageClickListener onMessageClickListener) {
        super.buildRowData(message, onMessageClickListener);
        iv1.setVisibility(View.GONE);
        // The local file name is the last segment of ImgUrl. For example, ChatId 7 and an ImgUrl
        // ending in /b.jpg give the chat path plus /7/b.jpg. mkdirs creates the folder if it is
        // missing.
        String filePath = FileConfig.getChatPath() + "/" + message.ChatId + "/";
        File file = new File(filePath);
        file.mkdirs();
        iv1.setVisibility(View.VISIBLE);
        String[] strings = message.ImgUrl.split("/");
        filePath += strings[strings.length - 1];
        Bitmap bitmap = BitmapUtil.getBitmap2File(filePath);
        // A null bitmap means no readable local copy exists, so the URL load also receives that
        // file path.
        if (bitmap == null) {
            ImageLoaderTools.loadImage(message.SmallImg, iv1, filePath);
        } else {
            iv1.setImageBitmap(bitmap);
        }
        iv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClickListener.onPreviewPic(message, 0);
            }
        });

    }
}

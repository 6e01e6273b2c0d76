/*
 * Builds the chat input bar: a text field with an emoji pager, a voice-record button, an extra
 * panel of four buttons, and send and more buttons, reporting user actions to an
 * OnChatControllerListener. initView inflates the layout, wires the shared click listener, reads
 * face file names from assets and builds one grid page per group of faces. Tapping a face inserts
 * an image-backed text token at the cursor, while each page's delete cell removes a whole token or
 * one character. Typing swaps the more button for the send button. Callers set the listener and
 * the chat ListView through setters, and read back or reset the picture, person and type
 * selections with the getters and clear().
 */
package com.selleto.communicate.group.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selleto.communicate.R;
import com.selleto.communicate.group.chat.CommunicatePersonAdapter;
import com.selleto.communicate.group.chat.CommunicatePicAdapter;
import com.selleto.communicate.group.chat.CommunicatePictureBean;
import com.selleto.communicate.group.chat.FaceGVAdapter;
import com.selleto.communicate.group.chat.FaceVPAdapter;
import com.selleto.communicate.group.chat.WorkSitePersonsResponse;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.mp3recorder.view.AudioRecorderButtonNew;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBottomNewView extends LinearLayout {

    /**
     * Receives send, recording, picture and bottom-button events, and stays null until
     * setOnChatControllerListener is called.
     */
    private OnChatControllerListener listener;

    public Button btn_voice, btn_face, btn_more;
    private AudioRecorderButtonNew btn_talk;
    public Button btn_doc_send;
    private EditText et_doc_send;
    private View ly_edt_doc, ly_chat_face;
    private ViewPager vp_face;
    private LinearLayout ly_dots;
    private View ly_add_pic;

    private CommunicatePersonAdapter communicatePersonAdapter;
    private CommunicatePicAdapter communicatePicAdapter;
    private List<String> staticFacesList;
    /**
     * One GridView page per group of faces, built once in InitViewPager and handed to
     * FaceVPAdapter.
     */
    private List<View> faceViews = new ArrayList<>();
    private List<WorkSitePersonsResponse.JJAboutBean> persons;
    private List<CommunicatePictureBean> pictures;
    /**
     * The 6 columns by 4 rows give 24 cells per page, and the last cell of each page is kept for
     * the delete icon, so a page holds 23 faces.
     */
    private int columns = 6;
    private int rows = 4;
    private Context context;
    /**
     * The four extra-panel buttons; their array index is the value passed to onBottomBtnClick and
     * the slot filled by setBtnStyle.
     */
    private TextView[] btns = new TextView[4];

    public ChatBottomNewView(Context context) {
        super(context);
        initView(context);
    }

    public ChatBottomNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns the bar to an empty state: it blanks the text, keeps only one placeholder picture
     * entry, unchecks every person and drops the type selection.
     */
    public void clear() {
        setText("");
        if (pictures != null) {
            pictures.clear();
            // Index 0 of pictures is always the placeholder entry that getSelectedPictures strips
            // off, so it is put back after clearing.
            pictures.add(new CommunicatePictureBean());
            communicatePicAdapter.notifyDataSetChanged();
        }
        if (persons != null) {
            for (WorkSitePersonsResponse.JJAboutBean person : persons) {
                person.isChecked = false;
            }
            communicatePersonAdapter.notifyDataSetChanged();
        }
        currentCheck = null;
        for (TextView type : types) {
            type.setSelected(false);
        }
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.chat_bottom_new_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .WRAP_CONTENT));
        addView(view);

        // In the layout editor, only the inflated layout is shown; none of the lookups, listeners
        // or asset reads below run there.
        if (isInEditMode())
            return;

        ly_edt_doc = view.findViewById(R.id.ly_edt_doc);
        et_doc_send = (EditText) view.findViewById(R.id.et_doc_send);
        ly_chat_face = view.findViewById(R.id.chat_face_container);
        btn_voice = (Button) view.findViewById(R.id.btn_voice);
        btn_face = (Button) view.findViewById(R.id.btn_face);
        btn_talk = (AudioRecorderButtonNew) view.findViewById(R.id.btn_talk);
        btn_doc_send = (Button) view.findViewById(R.id.btn_doc_send);
        btn_more = (Button) view.findViewById(R.id.btn_more);
        et_doc_send = (EditText) view.findViewById(R.id.et_doc_send);
        vp_face = (ViewPager) view.findViewById(R.id.face_viewpager);
        ly_dots = (LinearLayout) view.findViewById(R.id.face_dots_container);

        btn_voice.setOnClickListener(onClickListener);
        btn_face.setOnClickListener(onClickListener);
        btn_doc_send.setOnClickListener(onClickListener);
        // Returning false leaves the touch to the EditText for normal cursor and keyboard
        // handling, and only adds a scroll of the chat list to its end.
        et_doc_send.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setMsgToBottom();
                }
                return false;
            }
        });
        et_doc_send.addTextChangedListener(watcher);
        vp_face.setOnPageChangeListener(onPageChangeListener);

        initStaticFaces();
        InitViewPager();

        // Focusing the text field closes the face and extra panels so they do not sit under the
        // soft keyboard. ly_add_pic is looked up further down, but the listener reads it only when
        // focus later changes.
        et_doc_send.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setMsgToBottom();
                if (ly_chat_face.getVisibility() == View.VISIBLE) {//如果表情面板是打开的
                    ly_chat_face.setVisibility(View.GONE);
                }
                if (ly_add_pic.getVisibility() == View.VISIBLE) {
                    ly_add_pic.setVisibility(View.GONE);
                }
            }
        });

        btn_talk.setOnRecordFinishListener(new AudioRecorderButtonNew.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(int audioTime, String audioPath, String volumeArrayString) {
                // The recorded duration is passed to the listener as a decimal string.
                listener.onRecorderCompleted(audioPath, audioTime + "", volumeArrayString);
            }
        });

        ly_add_pic = view.findViewById(R.id.ly_add_pic);
        btns[0] = (TextView) view.findViewById(R.id.btn_1);
        btns[1] = (TextView) view.findViewById(R.id.btn_2);
        btns[2] = (TextView) view.findViewById(R.id.btn_3);
        btns[3] = (TextView) view.findViewById(R.id.btn_4);

        btn_more.setOnClickListener(onClickListener);
        btns[0].setOnClickListener(onClickListener);
        btns[1].setOnClickListener(onClickListener);
        btns[2].setOnClickListener(onClickListener);
        btns[3].setOnClickListener(onClickListener);
    }

    /**
     * The 250 ms delay lets the keyboard or panel layout change settle before the list jumps to
     * its last item. Nothing happens when no list was given through setChatList.
     */
    public void setMsgToBottom() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (listView != null) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        }, 250);
    }

    /**
     * The selectable type views, of which at most one is selected at a time; currentCheck points
     * to that view, or null when none is selected.
     */
    private List<TextView> types = new ArrayList<>();
    private TextView currentCheck = null;

    private void initCommunicateType() {
        pictures = new ArrayList<>();
        // Seeds pictures with the placeholder entry at index 0, which getSelectedPictures later
        // removes.
        pictures.add(new CommunicatePictureBean());
        for (TextView type : types) {
            type.setOnClickListener(onTypeCLickListener);
        }
    }

    /**
     * Appends the picked pictures after the placeholder and closes the extra panel.
     */
    public void addCommunicatePics(List<CommunicatePictureBean> picList) {
        ly_add_pic.setVisibility(View.GONE);
        pictures.addAll(picList);
        communicatePicAdapter.notifyDataSetChanged();
    }

    /**
     * Acts like a radio group that can also be cleared: tapping the selected view deselects it,
     * and tapping another view moves the selection there.
     */
    private View.OnClickListener onTypeCLickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.isSelected()) {
                v.setSelected(false);
                currentCheck = null;
            } else {
                if (currentCheck != null) {
                    currentCheck.setSelected(false);
                }

                v.setSelected(true);
                currentCheck = (TextView) v;
            }
        }
    };

    /**
     * Maps the selected view's id to a type code: complaint is 1, suggest is 2, change is 3, and
     * no selection or any other id gives 0.
     */
    public int getSelectedType() {
        if (currentCheck == null)
            return 0;
        if (currentCheck.getId() == R.id.tv_complaint)
            return 1;
        if (currentCheck.getId() == R.id.tv_suggest)
            return 2;
        if (currentCheck.getId() == R.id.tv_change)
            return 3;
        return 0;
    }

    /**
     * Returns a copy of the pictures list without its first entry, the placeholder. For example, a
     * placeholder plus two pictures gives a list of those two. A null list gives a new empty list,
     * and an empty list is returned as an empty copy without calling remove(0).
     */
    public List<CommunicatePictureBean> getSelectedPictures() {
        if (pictures == null) {
            return new ArrayList<>();
        }
        List<CommunicatePictureBean> temp = new ArrayList<>(pictures);
        if (RuleUtils.isEmptyList(pictures)) {
            return temp;
        }
        temp.remove(0);
        return temp;
    }

    /**
     * Collects only the persons whose isChecked flag is set, in list order, into a new list that
     * the caller may change.
     */
    public List<WorkSitePersonsResponse.JJAboutBean> getSelectedPersons() {
        List<WorkSitePersonsResponse.JJAboutBean> temp = new ArrayList<>();
        if (persons == null) {
            return temp;
        }
        for (WorkSitePersonsResponse.JJAboutBean person : persons) {
            if (person.isChecked) {
                temp.add(person);
            }
        }
        return temp;
    }

    public void setSendButtonEnabled(boolean enabled) {
        btn_doc_send.setEnabled(enabled);
    }

    public void setText(String text) {
        et_doc_send.setText(text);
    }

    public void setHint(String text) {
        et_doc_send.setHint(text);
    }

    /**
     * Puts the cursor after the name, then shows the soft keyboard.
     */
    public void setSendTo(String name) {
        // Replaces any text already in the field with name.
        et_doc_send.setText(name);
        et_doc_send.setSelection(name.length());
        et_doc_send.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getContext().
                getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et_doc_send, 0);
    }

    public void reset() {
        // Closes the face panel, the extra panel and the soft keyboard. The btn_more handler calls
        // this before reopening the extra panel.
        hideFaceLayout();
        ly_add_pic.setVisibility(View.GONE);
        hideSoftInputView();
    }

    private ListView listView;

    public void setChatList(ListView listView) {
        this.listView = listView;
    }

    public void setOnChatControllerListener(OnChatControllerListener listener) {
        this.listener = listener;
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        // The cast requires this view to be built with an Activity context; any other Context
        // throws ClassCastException here.
        Activity activity = (Activity) context;
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        // The keyboard is only hidden when the window's soft input mode is not exactly
        // SOFT_INPUT_STATE_HIDDEN and some view currently has focus to supply a window token.
        if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (activity.getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public interface OnChatControllerListener {
        void onSend(String content);

        void onRecorderCompleted(String filePath, String time, String volumeArrayString);

        void onPreviewPic(List<CommunicatePictureBean> bigImagelist, int position);

        void onAddPicClick();

        void onBottomBtnClick(int index);
    }

    /**
     * One listener serves every button and checks each id in turn with separate if statements.
     * After any click it scrolls the chat list to the end.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btn_voice) {
                hideSoftInputView();
                if (ly_chat_face.getVisibility() == View.VISIBLE) {//如果表情面板是打开的
                    ly_chat_face.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(View.GONE);
                }
                // Switches between hold-to-talk mode and the text field; in both directions the
                // extra panel is closed.
                if (btn_talk.getVisibility() == View.GONE) {
                    btn_talk.setVisibility(View.VISIBLE);
                    ly_edt_doc.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(View.GONE);
                } else {
                    btn_talk.setVisibility(View.GONE);
                    ly_edt_doc.setVisibility(View.VISIBLE);
                    ly_add_pic.setVisibility(View.GONE);
                }
            }

            if (v.getId() == R.id.btn_face) {
                hideSoftInputView();
                // Opening the face panel also forces text mode by hiding the talk button and
                // showing the text field, because faces are inserted into that field.
                if (ly_chat_face.getVisibility() == View.GONE) {
                    ly_chat_face.setVisibility(View.VISIBLE);
                    btn_talk.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(View.GONE);
                    ly_edt_doc.setVisibility(View.VISIBLE);
                } else {
                    ly_chat_face.setVisibility(View.GONE);
                }
            }

            if (v.getId() == R.id.btn_doc_send) {
                if (listener != null) {
                    // The raw text is passed on untrimmed; the field is not cleared here, and
                    // callers use setText or clear afterwards.
                    String content = et_doc_send.getText().toString();
                    listener.onSend(content);
                }
            }

            if (v.getId() == R.id.btn_more) {
                // The panel's visibility is saved before reset(), because reset() always hides
                // ly_add_pic, which would make the toggle always reopen the panel.
                boolean addPicShown = ly_add_pic.getVisibility() == VISIBLE;
                reset();
                if (addPicShown) {
                    ly_add_pic.setVisibility(View.GONE);
                } else {
                    hideFaceLayout();
                    ly_add_pic.setVisibility(VISIBLE);
                }
            }
            if (v.getId() == R.id.btn_1 && listener != null) {
                listener.onBottomBtnClick(0);
            }
            if (v.getId() == R.id.btn_2 && listener != null) {
                listener.onBottomBtnClick(1);
            }
            if (v.getId() == R.id.btn_3 && listener != null) {
                listener.onBottomBtnClick(2);
            }
            if (v.getId() == R.id.btn_4 && listener != null) {
                listener.onBottomBtnClick(3);
            }
            setMsgToBottom();
        }
    };

    // 表情包
    private void initStaticFaces() {
        // On any asset error the stack trace is printed and staticFacesList keeps whatever names
        // were added so far, possibly none, which leaves zero pages.
        try {
            staticFacesList = new ArrayList<>();
            String[] faces = context.getAssets().list("face/png");
            //将Assets中的表情名称转为字符串一一添加进staticFacesList中
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }
            //去掉删除图片
            staticFacesList.remove("emotion_del_normal.png");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void InitViewPager() {
        // 获取页数
        for (int i = 0; i < getPagerCount(); i++) {
            // Each page gets a matching 20x20 dot in ly_dots, so dot index and page index line up
            // for onPageSelected.
            faceViews.add(viewPagerItem(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            ly_dots.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(faceViews);
        vp_face.setAdapter(mVpAdapter);
        //设置第一个点高亮
        ly_dots.getChildAt(0).setSelected(true);
    }

    //pager左右滑动改变点
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Clears every dot and then highlights the one at the new page index, so exactly one
            // dot is lit.
            for (int i = 0; i < ly_dots.getChildCount(); i++) {
                ly_dots.getChildAt(i).setSelected(false);
            }
            ly_dots.getChildAt(arg0).setSelected(true);
        }
    };

    // 获取页数
    private int getPagerCount() {
        int count = staticFacesList.size();
        // Rounds up the number of 23-face pages. For example, 50 faces gives 50 % 23 = 4, which is
        // not zero, so 50 / 23 + 1 = 3 pages; 46 faces gives exactly 2 pages.
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.face_gridview, null);//表情布局
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);

        /**
         * 注：因为每一页末尾都有一个删除图标，所以每一页的实际表情columns * rows - 1; 空出最后一个位置给删除图标
         * */
        List<String> subList = new ArrayList<>();
        // Takes the faces from position*23 up to (position+1)*23, cut off at the list size. With
        // 50 faces, page 2 takes indices 46 to 50, four faces, and then the delete cell makes
        // five.
        subList.addAll(staticFacesList
                .subList(position * (columns * rows - 1),
                        (columns * rows - 1) * (position + 1) > staticFacesList
                                .size() ? staticFacesList.size() : (columns * rows - 1)
                                * (position + 1)));
        /**
         * 末尾添加删除图标
         * */
        subList.add("emotion_del_normal.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        // 单击表情执行的操作
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                try {
                    // Expects each grid cell to be a LinearLayout whose child at index 1 is a
                    // TextView holding the file name. Any other cell shape throws here, and the
                    // catch below only prints the error.
                    String png = ((TextView) ((LinearLayout) view)
                            .getChildAt(1)).getText().toString();
                    if (!png.contains("emotion_del_normal")) {// 如果不是删除图标
                        insert(getFace(png));
                    } else {
                        delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return gridview;
    }

    // 添加表情页的点图标
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The dot's view id is set to its page index.
        iv.setId(position);
        return iv;
    }

    //    通过png文件展示图片
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {

            // The text inserted into the field is the name wrapped as #[name]#, and the ImageSpan
            // covers that whole token, so the field shows the picture while getText still returns
            // the token.
            String tempText = "#[" + png + "]#";
            sb.append(tempText);
            // The name is opened as an asset path as it stands. If opening or decoding fails, the
            // exception is printed and sb is returned with the plain token text and no image span.
            InputStream is = context.getAssets().open(png);
            try {
                sb.setSpan(new ImageSpan(context, BitmapFactory
                                .decodeStream(is)), sb.length()
                                - tempText.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } finally {
                is.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;

    }

    //插入数据
    private void insert(CharSequence text) {
        // Works like typing: any selected range is removed first, then the text goes in at the
        // cursor left behind.
        int iCursorStart = Selection.getSelectionStart(et_doc_send
                .getText());
        int iCursorEnd = Selection.getSelectionEnd(et_doc_send
                .getText());
        if (iCursorStart != iCursorEnd) {
            et_doc_send.getText().replace(iCursorStart, iCursorEnd, "");
        }
        int iCursor = Selection.getSelectionEnd(et_doc_send.getText());
        et_doc_send.getText().insert(iCursor, text);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Text that is only whitespace counts as empty, so the more button stays visible
            // instead of send.
            if (TextUtils.isEmpty(et_doc_send.getText().toString().trim())) {
                btn_more.setVisibility(View.VISIBLE);
                btn_doc_send.setVisibility(View.GONE);
            } else {
                btn_more.setVisibility(View.GONE);
                btn_doc_send.setVisibility(View.VISIBLE);
            }
        }
    };

    //退格
    private void delete() {
        // Acts as backspace: a selected range is deleted whole; otherwise a face token just before
        // the cursor is removed as one unit, and anything else loses one character. Nothing
        // happens with the cursor at position 0 or an empty field.
        if (et_doc_send.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(et_doc_send
                    .getText());
            int iCursorStart = Selection.getSelectionStart(et_doc_send
                    .getText());
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    if (isDeletePng(iCursorEnd)) {
                        // Only the length of this sample token is used: all face tokens matched by
                        // isDeletePng are 29 characters long, so that many characters are removed
                        // before the cursor.
                        String st = "#[face/png/f_static_000.png]#";
                        et_doc_send.getText().delete(
                                iCursorEnd - st.length(), iCursorEnd);
                    } else {
                        et_doc_send.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    et_doc_send.getText()
                            .delete(iCursorStart, iCursorEnd);
                }
            }
        }
    }

    /**
     * Checks whether the 29 characters just before cursor match the face-token pattern with three
     * digits. Fewer than 29 characters before the cursor returns false.
     */
    private boolean isDeletePng(int cursor) {
        String st = "#[face/png/f_static_000.png]#";
        String content = et_doc_send.getText().toString().substring(0, cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(),
                    content.length());
            String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }

    /**
     * Fills and shows one bottom button per entry in iconIds, in order. iconIds may hold at most
     * four entries, and titles must be at least as long. Buttons with no entry keep their current
     * state.
     */
    public void setBtnStyle(int[] iconIds, String[] titles) {
        for (int i = 0; i < iconIds.length; i++) {
            Drawable top_icon = context.getResources().getDrawable(iconIds[i]);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set from the
            // minimum size first; without them the top icon would have empty bounds.
            top_icon.setBounds(0, 0, top_icon.getMinimumWidth(), top_icon.getMinimumHeight());
            btns[i].setCompoundDrawables(null, top_icon, null, null);
            btns[i].setText(titles[i]);
            btns[i].setVisibility(VISIBLE);
        }
    }

    //隐藏表情布局
    private void hideFaceLayout() {
        if (ly_chat_face.getVisibility() == VISIBLE) {
            ly_chat_face.setVisibility(View.GONE);
        }
    }
}

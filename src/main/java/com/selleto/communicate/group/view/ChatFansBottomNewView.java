/*
 * Builds the bottom input bar of a chat screen. It holds a text box with an image-face picker, a
 * hold-to-talk recorder, an attachment panel with four configurable buttons, and a panel of saved
 * common phrases that can be added, edited, deleted and sent through HTTP calls. initView inflates
 * the layout, routes the controls' clicks through the shared onClickListener and builds the face
 * pages; panels are switched purely by toggling visibility. Outgoing actions go through
 * OnChatControllerListener, which the host must set early because several paths call it without a
 * null check. The host passes its message ListView via setChatList for scrolling, and feeds phrase
 * data back through refreshCommonLanguageListView.
 */
package com.selleto.communicate.group.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import com.selleto.communicate.bean.CommonLanguageBean;
import com.selleto.communicate.group.adapter.CommonLanguageAdapter;
import com.selleto.communicate.group.chat.CommunicatePictureBean;
import com.selleto.communicate.group.chat.FaceGVAdapter;
import com.selleto.communicate.group.chat.FaceVPAdapter;
import com.selleto.communicate.group.chat.WorkSitePersonsResponse;
import com.selleto.lib.common.http.BaseResponse;
import com.selleto.lib.common.http.FailedReason;
import com.selleto.lib.common.http.XHttp;
import com.selleto.lib.common.http.callback.RequestCallBack;
import com.selleto.lib.common.utils.RuleUtils;
import com.selleto.lib.common.utils.StringUtils;
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.mp3recorder.view.AudioRecorderButtonNew;
import com.selleto.module.api.API;
import com.selleto.module.authentic.UserHelper;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.http.RequestParams;

public class ChatFansBottomNewView extends LinearLayout {
    private View ly_edt_doc;
    private View ly_chat_face;
    private View ly_add_pic;
    public Button btn_voice, btn_face, btn_more;
    private AudioRecorderButtonNew btn_talk;
    public Button btn_doc_send;
    private EditText et_doc_send;
    private TextView tv_cyy;
    private LinearLayout ll_cyy;
    private TextView tv_add_cyy;
    private ImageView iv_set;
    private ListView lv_cyy;
    private ListView listView;

    /**
     * People offered for selection; only their isChecked flags are read or reset here, and the
     * list starts empty so the loops in clear and getSelectedPersons are safe before anything is
     * added.
     */
    private List<WorkSitePersonsResponse.JJAboutBean> persons = new ArrayList<>();
    /**
     * Picture list whose index 0 is always a blank CommunicatePictureBean placeholder; clear
     * re-adds it and getSelectedPictures strips it, so real pictures start at index 1.
     */
    private List<CommunicatePictureBean> pictures;
    private OnChatControllerListener listener;
    /**
     * Selectable type labels; each gets onTypeCLickListener in initCommunicateType, and clear
     * deselects them all.
     */
    private List<TextView> types = new ArrayList<>();
    /**
     * The one selected type label, or null; getSelectedType maps it to a number.
     */
    private TextView currentCheck = null;
    //face
    private List<String> staticFacesList;
    private List<View> faceViews = new ArrayList<>();
    private ViewPager vp_face;
    private LinearLayout ly_dots;
    private Context context;
    /**
     * With rows, sets the face page size: columns * rows cells, one of which is reserved for the
     * delete key, so 6 * 4 - 1 = 23 faces fit on a page.
     */
    private int columns = 6;
    private int rows = 4;
    /**
     * The four attachment-panel buttons; setBtnStyle indexes this array, so at most four styles
     * can be applied.
     */
    private TextView[] btns = new TextView[4];
    private List<CommonLanguageBean.DatasBean> commonLanguageList;
    private CommonLanguageAdapter commonLanguageAdapter;
    /**
     * Kept in a field so that editCommonLanguage can dismiss the dialog after a valid save.
     */
    private Dialog dateDialog;
    /**
     * Phrase being edited in the dialog; null means the dialog creates a new phrase instead of
     * updating one.
     */
    private CommonLanguageBean.DatasBean commonLanguage;
    private EditText et_input;
    private TextView tv_text_size;
    private TextView tv_wancheng;
    /**
     * Text and send flag from the last dialog action, stored in fields because the HTTP success
     * callbacks read them later; a second action before the reply arrives overwrites both.
     */
    private String cont;
    private boolean isSend;

    /**
     * Both constructors run the same initView, so the view works whether built in code or from
     * XML.
     */
    public ChatFansBottomNewView(Context context) {
        super(context);
        initView(context);
    }

    public ChatFansBottomNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Returns the bar to an empty state: blank text, only the placeholder picture, no checked
     * person and no selected type.
     */
    public void clear() {
        setText("");

        if (pictures != null) {
            pictures.clear();
            pictures.add(new CommunicatePictureBean());
        }

        if (persons != null) {
            for (WorkSitePersonsResponse.JJAboutBean person : persons) {
                person.isChecked = false;
            }
        }

        currentCheck = null;
        for (TextView type : types) {
            type.setSelected(false);
        }
    }

    /**
     * Inflates the layout, looks up every control, attaches listeners and builds the face pager;
     * the host needs an Activity context because hideSoftInputView casts it.
     */
    private void initView(Context context) {
        commonLanguageList = new ArrayList<>();
        this.context = context;
        View item = View.inflate(context, R.layout.chat_fans_bottom_new_view, null);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(item);

        // In the layout editor only the inflated layout is shown; the lookups, listeners and asset
        // reading below are skipped.
        if (isInEditMode()) return;

        ly_edt_doc = item.findViewById(R.id.ly_edt_doc);
        et_doc_send = (EditText) item.findViewById(R.id.et_doc_send);
        ly_chat_face = item.findViewById(R.id.chat_face_container);
        btn_voice = (Button) item.findViewById(R.id.btn_voice);
        btn_face = (Button) item.findViewById(R.id.btn_face);
        btn_talk = (AudioRecorderButtonNew) item.findViewById(R.id.btn_talk);
        btn_doc_send = (Button) item.findViewById(R.id.btn_doc_send);
        btn_more = (Button) item.findViewById(R.id.btn_more);
        vp_face = (ViewPager) item.findViewById(R.id.face_viewpager);
        ly_dots = (LinearLayout) item.findViewById(R.id.face_dots_container);
        tv_cyy = (TextView) item.findViewById(R.id.tv_cyy);
        ll_cyy = (LinearLayout) item.findViewById(R.id.ll_cyy);
        lv_cyy = (ListView) item.findViewById(R.id.lv_cyy);
        tv_add_cyy = (TextView) item.findViewById(R.id.tv_add_cyy);
        iv_set = (ImageView) item.findViewById(R.id.iv_set);
        tv_wancheng = (TextView) item.findViewById(R.id.tv_wancheng);
        btn_voice.setOnClickListener(onClickListener);
        btn_face.setOnClickListener(onClickListener);
        btn_doc_send.setOnClickListener(onClickListener);
        tv_cyy.setOnClickListener(onClickListener);
        tv_add_cyy.setOnClickListener(onClickListener);
        iv_set.setOnClickListener(onClickListener);
        tv_wancheng.setOnClickListener(onClickListener);
        // Returning false leaves the touch to the EditText so the caret and keyboard still work;
        // on finger-up the chat list is scrolled to its end.
        et_doc_send.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    setMsgToBottom();
                }
                return false;
            }
        });
        et_doc_send.addTextChangedListener(watcher);
        vp_face.setOnPageChangeListener(onPageChangeListener);
        // Face names must be loaded before InitViewPager, which pages over staticFacesList.
        initStaticFaces();
        InitViewPager();

        // Fires on both gaining and losing focus, closing the face and attachment panels either
        // way; ly_add_pic is assigned later in this method but is set by the time focus can
        // change.
        et_doc_send.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setMsgToBottom();
                if (ly_chat_face.getVisibility() == View.VISIBLE) {
                    ly_chat_face.setVisibility(View.GONE);
                }

                if (ly_add_pic.getVisibility() == View.VISIBLE) {

                    ly_add_pic.setVisibility(View.GONE);
                }
            }
        });
        //语音
        btn_talk.setOnRecordFinishListener(new AudioRecorderButtonNew.OnRecordFinishListener() {
            @Override
            public void onRecordFinish(int time, String path, String filed) {
                // The duration is passed on as a string; listener must already be set when a
                // recording ends.
                listener.onRecorderCompleted(path, "" + time, filed);
            }
        });

        ly_add_pic = item.findViewById(R.id.ly_add_pic);
        btns[0] = (TextView) item.findViewById(R.id.btn_1);
        btns[1] = (TextView) item.findViewById(R.id.btn_2);
        btns[2] = (TextView) item.findViewById(R.id.btn_3);
        btns[3] = (TextView) item.findViewById(R.id.btn_4);
        btn_more.setOnClickListener(onClickListener);
        btns[0].setOnClickListener(onClickListener);
        btns[1].setOnClickListener(onClickListener);
        btns[2].setOnClickListener(onClickListener);
        btns[3].setOnClickListener(onClickListener);
        initCommunicateType();
    }

    /**
     * Scrolls the host's chat list to its last row 250 ms later, after the visibility changes made
     * in the same handler; new Handler() binds to the calling thread's looper, so this must be
     * called on the UI thread.
     */
    public void setMsgToBottom() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if (listView != null) {
                    listView.setSelection(listView.getCount() - 1);
                }

            }
        }, 250);
    }

    /**
     * Starts the picture list with its placeholder entry, keeping the index-0 rule that
     * getSelectedPictures relies on.
     */
    private void initCommunicateType() {
        pictures = new ArrayList<>();
        pictures.add(new CommunicatePictureBean());

        for (TextView type : types) {
            type.setOnClickListener(onTypeCLickListener);
        }
    }

    /**
     * Appends the chosen pictures after the placeholder and closes the attachment panel.
     */
    public void addCommunicatePics(List<CommunicatePictureBean> picsPath) {
        ly_add_pic.setVisibility(GONE);
        pictures.addAll(picsPath);
    }

    /**
     * Maps the selected type label to a code: complaint 1, suggest 2, change 3, and 0 for no
     * selection or any other label.
     */
    public int getSelectedType() {
        if (currentCheck == null) {
            return 0;
        }
        if (currentCheck.getId() == R.id.tv_complaint) {
            return 1;
        }
        if (currentCheck.getId() == R.id.tv_suggest) {
            return 2;
        }
        if (currentCheck.getId() == R.id.tv_change) {
            return 3;
        }
        return 0;
    }

    /**
     * Copies the list and then drops index 0, the placeholder; e.g. [blank, a, b] gives [a, b]. An
     * empty or null list is returned as the copy without removal.
     */
    public List<CommunicatePictureBean> getSelectedPictures() {
        List<CommunicatePictureBean> result = new ArrayList<>(pictures);
        if (RuleUtils.isEmptyList(pictures)) {
            return result;
        }
        result.remove(0);

        return result;
    }

    public List<WorkSitePersonsResponse.JJAboutBean> getSelectedPersons() {
        List<WorkSitePersonsResponse.JJAboutBean> result = new ArrayList<>();
        // Only entries with isChecked set are returned.
        for (WorkSitePersonsResponse.JJAboutBean person : persons) {
            if (person.isChecked) {
                result.add(person);
            }
        }

        return result;
    }

    public void setSendButtonEnabled(boolean enable) {
        btn_doc_send.setEnabled(enable);
    }

    public void setText(String text) {
        et_doc_send.setText(text);
    }

    public void setHint(String text) {
        et_doc_send.setHint(text);
    }


    /**
     * Puts the text in the box with the caret at its end, focuses it, toggles the soft keyboard
     * and switches the bar from voice to text mode; used when a saved phrase is tapped.
     */
    public void setSendTo(String hint) {
        et_doc_send.setText(hint);
        et_doc_send.setSelection(hint.length());
        et_doc_send.requestFocus();

        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        btn_talk.setVisibility(GONE);
        et_doc_send.setVisibility(View.VISIBLE);
        ly_edt_doc.setVisibility(VISIBLE);
    }

    /**
     * Closes the face and attachment panels and hides the keyboard; the btn_more handler relies on
     * it to hide ly_add_pic.
     */
    public void reset() {
        hideFaceLayout();
        ly_add_pic.setVisibility(GONE);
        hideSoftInputView();
    }

    public void setChatList(ListView listView) {
        this.listView = listView;
    }

    public void setOnChatControllerListener(OnChatControllerListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the host implements; getCommonLanguageList is expected to fetch phrases and pass
     * them back via refreshCommonLanguageListView.
     */
    public interface OnChatControllerListener {
        void onSend(String message);

        void onRecorderCompleted(String path, String time, String filedid);

        void onBottomBtnClick(int clickNo);

        void onAddPicClick();

        void getCommonLanguageList();

        void onPreviewPic(List<CommunicatePictureBean> pictures, int clickedPosition);
    }

    /**
     * Hides the keyboard from whichever view in the Activity has focus, skipping the call when the
     * window's soft-input mode is already the hidden state or nothing is focused.
     */
    public void hideSoftInputView() {
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE));
        if (((Activity) context).getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (((Activity) context).getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Collects every file name under the assets folder face/png, then removes the delete icon so
     * it is not shown as a face; viewPagerItem appends it once to the end of each page instead. An
     * asset error leaves the list empty or partial.
     */
    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<>();
            String[] faces = context.getAssets().list("face/png");
            for (int i = 0; i < faces.length; i++) {
                staticFacesList.add(faces[i]);
            }

            staticFacesList.remove("emotion_del_normal.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one grid page and one 20 x 20 indicator dot per page, then marks the first dot
     * selected; this needs at least one face so that a first dot exists.
     */
    private void InitViewPager() {
        for (int i = 0; i < getPagerCount(); i++) {
            faceViews.add(viewPagerItem(i));
            LayoutParams params = new LayoutParams(20, 20);
            ly_dots.addView(dotsItem(i), params);
        }
        FaceVPAdapter mVpAdapter = new FaceVPAdapter(faceViews);
        vp_face.setAdapter(mVpAdapter);
        ly_dots.getChildAt(0).setSelected(true);
    }

    /**
     * Ceiling division of the face count by 23 faces per page: 46 faces give 46 / 23 = 2 pages,
     * while 50 faces leave remainder 4 and give 50 / 23 + 1 = 3 pages.
     */
    private int getPagerCount() {
        int count = staticFacesList.size();
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    /**
     * Slices up to 23 faces for the given page and appends the delete icon as the last cell. With
     * 50 faces, page 2 takes subList(46, min(69, 50)) = four faces plus delete.
     */
    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.face_gridview, null);
        GridView gridview = (GridView) layout.findViewById(R.id.chart_face_gv);
        List<String> subList = new ArrayList<>();
        subList.addAll(staticFacesList.subList(position
                * (columns * rows - 1), (columns * rows - 1)
                * (position + 1) > staticFacesList.size() ? staticFacesList
                .size() : (columns * rows - 1)
                * (position + 1)));
        subList.add("emotion_del_normal.png");
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gridview.setAdapter(mGvAdapter);
        gridview.setNumColumns(columns);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The face name is read from the second child of the cell's LinearLayout; any
                    // failure, such as a different cell layout, is caught and the click is
                    // ignored.
                    LinearLayout ll = (LinearLayout) view;
                    TextView view_desc = (TextView) ll.getChildAt(1);
                    String facename = view_desc.getText().toString();
                    if (!facename.contains("emotion_del_normal")) {
                        insert(getFace(facename));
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

    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The dot's id is its page index, from 0 to pageCount - 1.
        iv.setId(position);
        return iv;
    }

    /**
     * Returns the text #[name]# with an ImageSpan over the whole tag, so the box shows the picture
     * while the underlying text keeps the tag that isDeletePng matches. The asset is opened with
     * the name as its path, and the stream is closed even if decoding fails. On any error the tag
     * is returned without an image or, if the failure came first, as an empty builder.
     */
    private SpannableStringBuilder getFace(String png) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        try {
            String temp = "#[" + png + "]#";
            sb.append(temp);
            InputStream is = context.getAssets().open(png);
            try {
                sb.setSpan(
                        new ImageSpan(context, BitmapFactory.decodeStream(is)), sb.length() - temp.length(), sb.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb;
    }

    /**
     * Replaces a selected range with nothing first, then inserts at the caret, which after the
     * replace sits at the old selection start.
     */
    private void insert(CharSequence text) {
        int iCursorStart = Selection.getSelectionStart((et_doc_send.getText()));
        int iCursorEnd = Selection.getSelectionEnd((et_doc_send.getText()));
        if (iCursorStart != iCursorEnd) {
            et_doc_send.getText().replace(iCursorStart, iCursorEnd, "");// 删除选中内容
        }
        int iCursor = Selection.getSelectionEnd((et_doc_send.getText()));
        et_doc_send.getText().insert(iCursor, text);
    }

    /**
     * Backspace for the face grid's delete key: a selected range is removed as a whole; at a
     * caret, a full face tag just before it is removed in one step, otherwise one character; at
     * position 0 nothing happens.
     */
    private void delete() {
        if (et_doc_send.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(et_doc_send.getText());
            int iCursorStart = Selection.getSelectionStart(et_doc_send.getText());
            if (iCursorEnd > 0) {
                if (iCursorEnd == iCursorStart) {
                    if (isDeletePng(iCursorEnd)) {
                        // The sample tag is used only for its length, 29 characters, which every
                        // tag with a three-digit number shares.
                        String st = "#[face/png/f_static_000.png]#";
                        et_doc_send.getText().delete(
                                (iCursorEnd - st.length()), iCursorEnd);
                    } else {
                        et_doc_send.getText().delete(iCursorEnd - 1, iCursorEnd);
                    }
                } else {
                    et_doc_send.getText().delete(iCursorStart, iCursorEnd);
                }
            }
        }
    }

    /**
     * Checks whether the 29 characters just before the caret form a whole face tag with a
     * three-digit number; fewer than 29 characters before the caret means no tag.
     */
    private boolean isDeletePng(int cursor) {
        String st = "#[face/png/f_static_000.png]#";
        String content = et_doc_send.getText().toString().substring(0, cursor);
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(), content.length());
            String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }

    /**
     * Styles the first icons.length attachment buttons and makes them visible; icons may have at
     * most four entries and titles must be at least as long.
     */
    public void setBtnStyle(int[] icons, String[] titles) {
        for (int i = 0; i < icons.length; i++) {
            Drawable drawable = context.getResources().getDrawable(icons[i]);
            // setCompoundDrawables draws nothing without bounds, so the drawable is sized to its
            // minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            btns[i].setCompoundDrawables(null, drawable, null, null); //设置图标
            btns[i].setText(titles[i]);
            btns[i].setVisibility(VISIBLE);
        }
    }

    private void hideFaceLayout() {
        if (ly_chat_face.getVisibility() == View.VISIBLE) {
            ly_chat_face.setVisibility(View.GONE);
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(et_doc_send.getText().toString().trim())) {
                btn_more.setVisibility(View.VISIBLE);
                btn_doc_send.setVisibility(View.GONE);
                btn_voice.setVisibility(View.VISIBLE);
            } else {
                btn_more.setVisibility(View.GONE);
                btn_voice.setVisibility(View.GONE);
                btn_doc_send.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * One handler for every control, dispatched on the view id; after any click the chat list is
     * scrolled to its end.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Toggles between hold-to-talk and typing; the phrase button is hidden in talk mode,
            // and the phrase panel is closed in both directions.
            if (v.getId() == R.id.btn_voice) {//切换语音与文字
                hideSoftInputView();
                if (ly_chat_face.getVisibility() == View.VISIBLE) {
                    ly_chat_face.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(GONE);
                }

                if (btn_talk.getVisibility() == View.GONE) {
                    btn_talk.setVisibility(View.VISIBLE);
                    ly_edt_doc.setVisibility(View.GONE);
                    tv_cyy.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(GONE);
                } else {
                    btn_talk.setVisibility(View.GONE);
                    ly_edt_doc.setVisibility(View.VISIBLE);
                    tv_cyy.setVisibility(View.VISIBLE);
                    ly_add_pic.setVisibility(GONE);
                }
                ll_cyy.setVisibility(View.GONE);
            }
            // Opening the face panel also forces text mode, so faces always have a box to go into.
            if (v.getId() == R.id.btn_face) {
                hideSoftInputView();
                if (ly_chat_face.getVisibility() == View.GONE) {
                    ly_chat_face.setVisibility(View.VISIBLE);
                    btn_talk.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(GONE);
                    ly_edt_doc.setVisibility(VISIBLE);
                } else {
                    ly_chat_face.setVisibility(View.GONE);
                }
            }
            if (v.getId() == R.id.btn_doc_send) {
                // Sends the raw text, untrimmed; clearing the box afterwards is left to the host,
                // e.g. via clear.
                if (listener != null) {
                    String str = et_doc_send.getText().toString();
                    listener.onSend(str);
                }
            }

            if (v.getId() == R.id.btn_more) {
                // Visibility is read before reset, because reset hides ly_add_pic; checked
                // afterwards it would always look hidden and the panel could never be closed with
                // this button.
                boolean picShown = ly_add_pic.getVisibility() == VISIBLE;
                reset();
                if (picShown) {
                    ly_add_pic.setVisibility(GONE);
                } else {
                    hideFaceLayout();
                    ly_add_pic.setVisibility(VISIBLE);
                }
                tv_cyy.setVisibility(VISIBLE);
                ll_cyy.setVisibility(View.GONE);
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

            if (v.getId() == R.id.tv_cyy) {
                hideSoftInputView();
                if (ll_cyy.getVisibility() == View.VISIBLE) {
                    ly_chat_face.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(GONE);
                    ll_cyy.setVisibility(View.GONE);
                } else {
                    ly_chat_face.setVisibility(View.GONE);
                    ly_add_pic.setVisibility(GONE);
                    ll_cyy.setVisibility(View.VISIBLE);
                    tv_wancheng.setVisibility(GONE);
                    // Phrases are fetched through the listener only while the local list is empty;
                    // later refreshes come from the add, edit and delete callbacks.
                    if (commonLanguageList.size() <= 0) {
                        listener.getCommonLanguageList();
                    }
                }

            }
            if (v.getId() == R.id.tv_add_cyy) {
                showEditDialog(null);
            }

            if (v.getId() == R.id.iv_set) {
                // Showing the finish button puts the phrase list into edit mode, and while it is
                // visible, taps on list items are ignored.
                tv_wancheng.setVisibility(View.VISIBLE);
                // commonLanguageAdapter is only created in bindCommonLanguageAdapter, so it is
                // bound here if the phrase list has not been loaded yet.
                if (commonLanguageAdapter == null) {
                    bindCommonLanguageAdapter();
                }
                commonLanguageAdapter.setEdit(true);
                bindCommonLanguageAdapter();
            }

            // Leaves edit mode and redraws the list; the adapter is expected to exist by then,
            // because the finish button only appears after the settings tap.
            if (v.getId() == R.id.tv_wancheng) {
                tv_wancheng.setVisibility(View.GONE);
                commonLanguageAdapter.setEdit(false);
                bindCommonLanguageAdapter();
            }
            setMsgToBottom();
        }
    };
    /**
     * Makes the type labels act like a radio group that can be emptied: tapping the selected label
     * clears it, tapping another moves the selection.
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

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < ly_dots.getChildCount(); i++) {
                ly_dots.getChildAt(i).setSelected(false);
            }
            ly_dots.getChildAt(position).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Clears and refills the same list object the adapter holds, so notifyDataSetChanged shows the
     * new phrases without creating a new adapter.
     */
    public void refreshCommonLanguageListView(CommonLanguageBean commonLanguageBean) {
        commonLanguageList.clear();
        commonLanguageList.addAll(commonLanguageBean.getDatas());
        bindCommonLanguageAdapter();
    }

    /**
     * The first call creates the adapter with edit and remove callbacks and attaches it to the
     * phrase list view; later calls only notify it of data changes.
     */
    private void bindCommonLanguageAdapter() {
        if (commonLanguageAdapter == null) {
            commonLanguageAdapter = new CommonLanguageAdapter(commonLanguageList, new CommonLanguageAdapter.EditClickListener() {
                @Override
                public void onEditClick(int position) {
                    showEditDialog(commonLanguageList.get(position));
                }

                @Override
                public void onRemoveClick(int position) {
                    deleteCommonLanguage(commonLanguageList.get(position).getCommanID());
                }
            });
            lv_cyy.setAdapter(commonLanguageAdapter);
            lv_cyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // While the finish button shows, the list is in edit mode and a tap does not
                    // copy the phrase into the box.
                    if (tv_wancheng.getVisibility() == VISIBLE) {
                        return;
                    }
                    setSendTo(commonLanguageList.get(position).getContents());
                }
            });
        } else {
            commonLanguageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Deletes a phrase by id with an HTTP GET; on status 1 the list is reloaded through the
     * listener, and on error nothing changes and no message is shown.
     */
    private void deleteCommonLanguage(int commanID) {
        String url = API.COMMOMDLANG_DELETECOMMONDLANG;
        RequestParams params = new RequestParams(url);
        params.addParameter("CommanID", commanID);
        XHttp.get(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1)
                    listener.getCommonLanguageList();
            }

            @Override
            public void onError(FailedReason reason, String error) {

            }

            @Override
            public void onFinish() {

            }
        }, url);
    }

    /**
     * Opens the phrase dialog: with null it starts empty for a new phrase, otherwise it is
     * prefilled with the phrase text and its length. Save only stores the phrase; send also passes
     * it to onSend after a successful reply.
     */
    private void showEditDialog(CommonLanguageBean.DatasBean datasBean) {
        commonLanguage = datasBean;
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        View view = View.inflate(context, R.layout.dialog_common_edit, null);
        et_input = (EditText) view.findViewById(R.id.et_input);
        tv_text_size = (TextView) view.findViewById(R.id.tv_text_size);
        TextView tv_save = (TextView) view.findViewById(R.id.tv_save);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_send);
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the live character count of the dialog text.
                tv_text_size.setText("" + s.length());
            }
        });
        if (commonLanguage != null) {
            et_input.setText(commonLanguage.getContents());
            tv_text_size.setText("" + commonLanguage.getContents().length());
        }
        dialogBuilder.setView(view);
        tv_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editCommonLanguage(false);
            }
        });
        tv_send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editCommonLanguage(true);
            }
        });

        dateDialog = dialogBuilder.create();
        dateDialog.show();

    }

    /**
     * Rejects empty input with a toast and keeps the dialog open; otherwise it adds or updates
     * depending on commonLanguage and closes the dialog right away, without waiting for the server
     * reply.
     */
    private void editCommonLanguage(boolean isSend) {
        this.isSend = isSend;
        cont = et_input.getText().toString();
        if (StringUtils.isEmpty(cont)) {
            ToastUtil.showMessage(context, "常用语不能为空");
        } else {
            if (commonLanguage == null) {
                addCommonLanguage(cont);
            } else {
                editCommonLanguage(commonLanguage.getCommanID(), cont);
            }
            dateDialog.dismiss();
        }

    }

    /**
     * Posts the new text for an existing phrase id; status 1 triggers a list reload. The send path
     * runs on any successful reply, and it reads the cont field rather than the parameter.
     */
    private void editCommonLanguage(int commonID, String cont) {
        String url = API.COMMOMDLANG_UPDATECOMMOMDLANG;
        RequestParams params = new RequestParams(url);
        params.addParameter("CommanID", commonID);
        params.addParameter("Contents", cont);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1)
                    listener.getCommonLanguageList();
                if (isSend)
                    listener.onSend(ChatFansBottomNewView.this.cont);
            }

            @Override
            public void onError(FailedReason reason, String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Posts a new phrase for the current user's id; on success it reloads the list when status is
     * 1 and, if the dialog's send action was used, passes the stored text to onSend.
     */
    private void addCommonLanguage(String cont) {
        String url = API.COMMOMDLANG_INSERTCOMMOMDLANG;
        RequestParams params = new RequestParams(url);
        params.addParameter("Contents", cont);
        params.addParameter("UserId", UserHelper.getUser().id);
        XHttp.post(params, BaseResponse.class, new RequestCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                if (result.status == 1)
                    listener.getCommonLanguageList();
                if (isSend)
                    listener.onSend( ChatFansBottomNewView.this.cont);
            }

            @Override
            public void onError(FailedReason reason, String error) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}

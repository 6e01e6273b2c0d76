/*
 * Builds a chat input bar with a text field, a hold-to-record voice button, a paged emoji panel,
 * and an extra panel that holds a photo grid, a person grid, three category labels and up to
 * twelve function buttons. Clicks go through one shared listener that decides which panel is
 * visible, hides the keyboard, and then scrolls the attached ListView to its last row. Results
 * leave through OnChatControllerListener (send, recording finished, add or preview photo, function
 * button), and panel changes are reported through IShowStatuCallBack. While the emoji panel is
 * open, the host Activity's soft-input mode is switched to ADJUST_NOTHING, and it is switched back
 * to ADJUST_RESIZE when the panel closes. The photo and person adapters are only created in a
 * runnable posted after layout, so photo methods must not be called before that runnable has run.
 */
package com.selleto.communicate.group.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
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
import com.selleto.lib.common.utils.ToastUtil;
import com.selleto.lib.common.view.NoScrollGridView;
import com.selleto.lib.ejdialog.view.EJAlertDialog;
import com.selleto.lib.mp3recorder.view.AudioRecorderButtonNew;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatBottomView extends LinearLayout {
    public Button btn_voice;
    public Button btn_face;
    private AudioRecorderButtonNew btn_talk;
    public Button btn_doc_send;
    public Button btn_more;
    private EditText et_doc_send;

    private TextView tvComplaint, tvSuggest, tvChange, tvMatters;
    private ViewPager vp_face;
    private LinearLayout ly_dots;

    private ListView listView;
    private View ly_chat_face, ly_add_pic;
    private LinearLayout chat_bottom_view;
    private NoScrollGridView gv_pics;
    private NoScrollGridView gv_persons;
    /**
     * Holds the three category labels (complaint, suggest, change) in that order; they act as a
     * single-choice group that can also be left with nothing selected.
     */
    private List<TextView> types = new ArrayList<>();
    /**
     * The selected category label, or null when none is selected; getSelectedType reads it.
     */
    private TextView currentCheck = null;
    private View ly_edt_doc;

    /**
     * Function buttons btn_1 through btn_12; array index i matches resIds[i] and showTitle[i] in
     * setBtnStyle.
     */
    private TextView[] btns = new TextView[12];
    private List<View> faceViews = new ArrayList<>();
    /**
     * Asset file names from face/png with the delete icon removed; each emoji page shows a slice
     * of this list.
     */
    private List<String> staticFacesList;

    private Context context;
    /**
     * The emoji grid is 6 columns by 4 rows; one cell per page is kept for the delete button,
     * leaving 23 emoji cells per page.
     */
    private int columns = 6;
    private int rows = 4;

    /**
     * Photo list whose index 0 is the "add" placeholder cell; the real photos follow it, so grid
     * position n is photo n-1.
     */
    private List<CommunicatePictureBean> pictures;
    /**
     * Candidate persons; only entries with isChecked set are returned by getSelectedPersons.
     */
    private List<WorkSitePersonsResponse.JJAboutBean> persons;

    private CommunicatePicAdapter communicatePicAdapter;
    private CommunicatePersonAdapter communicatePersonAdapter;
    private String TAG = ChatBottomView.class.getSimpleName();

    public ChatBottomView(Context context) {
        super(context);
        initView(context);
    }

    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Resets the input: clears the text, shrinks the photo list back to just the placeholder,
     * unticks every person and deselects the category. The null checks let this run before the
     * posted adapter setup has created the lists.
     */
    public void clear() {
        setText("");

        if (pictures != null) {
            pictures.clear();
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

    /**
     * Only false has an effect: it sets the muted hint and disables voice, emoji, text, more and
     * send. Passing true leaves every control as it is.
     */
    public void setAdultishield(boolean isAdultishield) {
        if (!isAdultishield) {
            et_doc_send.setHint("您已被禁言，请联系管理人员！");
            btn_voice.setEnabled(isAdultishield);
            btn_face.setEnabled(isAdultishield);
            et_doc_send.setEnabled(isAdultishield);
            btn_more.setEnabled(isAdultishield);
            btn_doc_send.setEnabled(isAdultishield);
        }
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates with a null parent, so the layout params are set by hand to fill the width and
        // wrap the height before the view is added.
        View view = View.inflate(context, R.layout.chat_bottom_view, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(view);
        // In the layout editor preview, only the inflated layout is shown; no views are looked up
        // and no listeners are attached.
        if (isInEditMode()) {
            return;
        } else {
            tvComplaint = (TextView) view.findViewById(R.id.tv_complaint);
            tvSuggest = (TextView) view.findViewById(R.id.tv_suggest);
            tvChange = (TextView) view.findViewById(R.id.tv_change);

            gv_pics = (NoScrollGridView) view.findViewById(R.id.gv_pics);
            gv_persons = (NoScrollGridView) view.findViewById(R.id.gv_persons);
            chat_bottom_view = (LinearLayout) view.findViewById(R.id.chat_bottom_view);
            btn_voice = (Button) view.findViewById(R.id.btn_voice);
            btn_face = (Button) view.findViewById(R.id.btn_face);
            btn_talk = (AudioRecorderButtonNew) view.findViewById(R.id.btn_talk);
            btn_doc_send = (Button) view.findViewById(R.id.btn_doc_send);
            btn_more = (Button) view.findViewById(R.id.btn_more);
            ly_edt_doc = view.findViewById(R.id.ly_edt_doc);

            et_doc_send = (EditText) view.findViewById(R.id.et_doc_send);
            ly_chat_face = view.findViewById(R.id.chat_face_container);
            ly_chat_face.setVisibility(GONE);

            ly_add_pic = view.findViewById(R.id.ly_add_pic);
            vp_face = (ViewPager) view.findViewById(R.id.face_viewpager);
            ly_dots = (LinearLayout) view.findViewById(R.id.face_dots_container);

            btns[0] = (TextView) view.findViewById(R.id.btn_1);
            btns[1] = (TextView) view.findViewById(R.id.btn_2);
            btns[2] = (TextView) view.findViewById(R.id.btn_3);
            btns[3] = (TextView) view.findViewById(R.id.btn_4);
            btns[4] = (TextView) view.findViewById(R.id.btn_5);
            btns[5] = (TextView) view.findViewById(R.id.btn_6);
            btns[6] = (TextView) view.findViewById(R.id.btn_7);
            btns[7] = (TextView) view.findViewById(R.id.btn_8);
            btns[8] = (TextView) view.findViewById(R.id.btn_9);
            btns[9] = (TextView) view.findViewById(R.id.btn_10);
            btns[10] = (TextView) view.findViewById(R.id.btn_11);
            btns[11] = (TextView) view.findViewById(R.id.btn_12);

            btn_voice.setOnClickListener(onClickListener);
            btn_face.setOnClickListener(onClickListener);
            btn_doc_send.setOnClickListener(onClickListener);
            btn_more.setOnClickListener(onClickListener);
            btns[0].setOnClickListener(onClickListener);
            btns[1].setOnClickListener(onClickListener);
            btns[2].setOnClickListener(onClickListener);
            btns[3].setOnClickListener(onClickListener);
            btns[4].setOnClickListener(onClickListener);
            btns[5].setOnClickListener(onClickListener);
            btns[6].setOnClickListener(onClickListener);
            btns[7].setOnClickListener(onClickListener);
            btns[8].setOnClickListener(onClickListener);
            btns[9].setOnClickListener(onClickListener);
            btns[10].setOnClickListener(onClickListener);
            btns[11].setOnClickListener(onClickListener);

            // On finger-up in the text field, the keyboard callback fires, both panels close, and
            // the list scrolls to the bottom.
            et_doc_send.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (iShowStatuCallBack != null) {
                            iShowStatuCallBack.keyboardShow();
                        }
                        hideFaceLayout();
                        ly_add_pic.setVisibility(GONE);
                        setMsgToBottom();
                    }
                    // Returns false so the EditText still handles the touch itself, placing the
                    // cursor and taking focus.
                    return false;
                }
            });
            et_doc_send.addTextChangedListener(watcher);
            vp_face.setOnPageChangeListener(onPageChangeListener);

            initStaticFaces();
            InitViewPager();

            // Deferred until after layout so gv_pics and gv_persons report measured widths, which
            // the adapters receive; before this runs, pictures and communicatePicAdapter are still
            // null.
            gv_pics.post(new Runnable() {
                @Override
                public void run() {
                    initCommunicateType();
                    initCommunicatePersons();
                }
            });

            // Any focus change, gained or lost, scrolls the chat list to its end.
            et_doc_send.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    setMsgToBottom();
                }
            });
            btn_talk.setOnRecordFinishListener(new AudioRecorderButtonNew.OnRecordFinishListener() {
                @Override
                public void onRecordFinish(int duration, String MP3filePath, String resultStr) {


                    Log.e(TAG, "222222222 ____resultStr=" + resultStr + "_Mp3Duration:" + duration + "_file:" + MP3filePath);

                    // The duration is passed on as a string, for example 12 becomes "12".
                    listener.onRecorderCompleted(MP3filePath, duration + "", resultStr);

                }
            });

        }


    }

    /**
     * Scrolls 250 ms later instead of at once, so the scroll acts on the list after the panel and
     * keyboard changes made in the same action. It does nothing until setChatList has supplied a
     * ListView. The Handler is bound to the calling thread's looper.
     */
    public void setMsgToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
        }, 250);
    }

    private void initCommunicatePersons() {
        // Keeps a list already given through setPersons; only a missing list is replaced with an
        // empty one.
        if (persons == null) {
            persons = new ArrayList<>();
        }

        // Rebuilt here, even if setPersons already created an adapter, so that it gets the grid's
        // measured width.
        communicatePersonAdapter = new CommunicatePersonAdapter(getContext(), persons, gv_persons.getWidth());
        gv_persons.setAdapter(communicatePersonAdapter);
    }

    private void initCommunicateType() {
        pictures = new ArrayList<>();
        // Seeds the list with the "add" placeholder at index 0; every other photo method relies on
        // this slot being present.
        pictures.add(new CommunicatePictureBean());//默认第一个为加号

        communicatePicAdapter = new CommunicatePicAdapter(getContext(), pictures, gv_pics.getWidth());
        gv_pics.setAdapter(communicatePicAdapter);

        gv_pics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the placeholder asks the host for new photos. Tapping any other cell
                // previews the photo list without the placeholder, for example grid position 2
                // with [plus, a, b] previews [a, b] at index 1.
                if (position == 0) {
                    if (listener != null) {
                        listener.onAddPicClick();
                    }
                } else {
                    List<CommunicatePictureBean> photos = getSelectedPictures();
                    listener.onPreviewPic(photos, position - 1);
                }
            }
        });
        gv_pics.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder cannot be deleted; returning false lets a normal click proceed
                // instead.
                if (position == 0) {
                    return false;
                }
                // Asks for confirmation before deleting; the photo is only removed if the dialog's
                // confirm button is pressed.
                EJAlertDialog ejAlertDialog = EJAlertDialog.buildAlert(getContext(), "确定要删除这张照片吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Position is a grid index, which is the same as the index in pictures
                        // because the placeholder shares the list.
                        pictures.remove(position);
                        communicatePicAdapter.notifyDataSetChanged();
                    }
                });
                ejAlertDialog.show();
                return true;
            }
        });

        // Registered here rather than in initView, so the category labels only start responding
        // after the posted setup has run.
        types.add(tvComplaint);
        types.add(tvSuggest);
        types.add(tvChange);

        for (TextView type : types) {
            type.setOnClickListener(onTypeCLickListener);
        }
    }

    /**
     * Acts like a radio group that can be switched off: tapping the selected label clears the
     * choice, and tapping another label moves the selection to it.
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
     * Appends after the existing photos, so the placeholder stays first. Call this only after the
     * posted setup has created pictures.
     */
    public void addCommunicatePics(List<CommunicatePictureBean> photos) {
        pictures.addAll(photos);
        communicatePicAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, not its contents. The adapter is built with the grid's current
     * width, which is still zero if this is called before layout.
     */
    public void setPersons(List<WorkSitePersonsResponse.JJAboutBean> persons) {
        this.persons = persons;

        communicatePersonAdapter = new CommunicatePersonAdapter(getContext(), persons, gv_persons.getWidth());
        gv_persons.setAdapter(communicatePersonAdapter);
    }

    /**
     * Maps the selected label's view id to a TYPE_ constant; TYPE_NULL (0) means nothing is
     * selected.
     */
    public int getSelectedType() {
        if (currentCheck == null) {
            return TYPE_NULL;
        }
        if (currentCheck.getId() == R.id.tv_complaint) {
            return TYPE_COMPOLAINT;
        } else if (currentCheck.getId() == R.id.tv_suggest) {
            return TYPE_SUGGEST;
        } else if (currentCheck.getId() == R.id.tv_change) {
            return TYPE_CHANGE;
        }
        return TYPE_NULL;
    }

    public List<CommunicatePictureBean> getSelectedPictures() {
        // Works on a copy, so removing the placeholder below does not change the list the grid
        // shows.
        List<CommunicatePictureBean> photos = new ArrayList<>(pictures);
        if (RuleUtils.isEmptyList(pictures)) {
            return photos;
        }
        // For example [plus, a, b] returns [a, b]; a list holding only the placeholder returns an
        // empty list.
        photos.remove(0);//第一个放的加号的图片移除掉

        return photos;
    }

    /**
     * Builds a new list of the ticked persons in their original order; it needs this.persons to be
     * non-null, as set up by initCommunicatePersons or setPersons.
     */
    public List<WorkSitePersonsResponse.JJAboutBean> getSelectedPersons() {
        List<WorkSitePersonsResponse.JJAboutBean> persons = new ArrayList<>();
        for (WorkSitePersonsResponse.JJAboutBean jjAboutBean : this.persons) {
            if (jjAboutBean.isChecked) {
                persons.add(jjAboutBean);
            }
        }
        return persons;
    }

    /**
     * Closes the extra panel and the emoji panel and scrolls the chat list; the category views
     * themselves are left unchanged.
     */
    public void showComplaintView() {

        ly_add_pic.setVisibility(GONE);
        hideFaceLayout();
        setMsgToBottom();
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
            // Text made only of spaces counts as empty: "more" is shown instead of "send", so
            // whitespace alone cannot be sent with the button.
            if (TextUtils.isEmpty(et_doc_send.getText().toString().trim())) {
                btn_more.setVisibility(VISIBLE);//更多
                btn_doc_send.setVisibility(GONE);
            } else {
                btn_more.setVisibility(GONE);
                btn_doc_send.setVisibility(VISIBLE);
            }
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            for (int i = 0; i < ly_dots.getChildCount(); i++) {
                ly_dots.getChildAt(i).setSelected(false);
            }
            // There is one dot per page, added in the same loop as the pages, so the page position
            // is also the dot's child index.
            ly_dots.getChildAt(position).setSelected(true);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The id checks below are independent ifs, not else-ifs; only one of them matches a given
     * view. Every click ends by scrolling the chat list.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Voice toggles between the record button and the text row; switching to recording
            // also closes the emoji panel, the extra panel and the keyboard.
            if (v.getId() == R.id.btn_voice) {
                if (ly_chat_face.getVisibility() == VISIBLE) {
                    hideFaceLayout();
                }
                hideInput();
                //按钮切换
                if (btn_talk.getVisibility() == GONE) {
                    btn_talk.setVisibility(VISIBLE);
                    ly_edt_doc.setVisibility(GONE);
                    ly_add_pic.setVisibility(GONE);//关闭更多的布局
                } else {
                    btn_talk.setVisibility(GONE);
                    ly_edt_doc.setVisibility(VISIBLE);
                }


            }
            if (v.getId() == R.id.btn_face) {
                hideInput();
                // Opening the emoji panel also brings back the text row in place of the record
                // button and closes the extra panel; a second tap closes the panel.
                if (ly_chat_face.getVisibility() == GONE) {

                    showFaceLayout();

                    btn_talk.setVisibility(GONE);
                    ly_edt_doc.setVisibility(VISIBLE);
                    ly_add_pic.setVisibility(GONE);//关闭更多的布局

                } else {
                    hideFaceLayout();
                }

            }

            // Sends the raw text, including any emoji tokens and surrounding spaces; clearing the
            // field is left to the caller, for example through clear().
            if (v.getId() == R.id.btn_doc_send) {
                if (listener != null) {
                    String message = et_doc_send.getText().toString();
                    listener.onSend(message);
                }
            }
            if (v.getId() == R.id.et_doc_send) {
                ToastUtil.showMessage(context, "et_doc_send");
                hideFaceLayout();
                ly_add_pic.setVisibility(GONE);//关闭更多的布局
                if (listView != null) {
                    listView.setSelection(listView.getCount() - 1);
                }
            }
            //更多
            if (v.getId() == R.id.btn_more) {
                // The menu callback fires on every tap, whether the panel is about to open or
                // close.
                if (iShowStatuCallBack != null) {
                    iShowStatuCallBack.menuShow();
                }
                hideInput();

                // Toggles the extra panel; opening it closes the emoji panel first, so at most one
                // of the two is open.
                if (ly_add_pic.getVisibility() == VISIBLE) {
                    ly_add_pic.setVisibility(GONE);
                } else {
                    hideFaceLayout();

                    ly_add_pic.setVisibility(VISIBLE);

                }
            }

            // Each function button passes its array index to clickIndex, which reports the
            // button's title position instead of this index.
            if (v.getId() == R.id.btn_1) {
                clickIndex(0);
            }

            if (v.getId() == R.id.btn_2) {
                clickIndex(1);
            }

            if (v.getId() == R.id.btn_3) {
                clickIndex(2);
            }

            if (v.getId() == R.id.btn_4) {
                clickIndex(3);
            }

            if (v.getId() == R.id.btn_5) {
                clickIndex(4);
            }

            if (v.getId() == R.id.btn_6) {
                clickIndex(5);
            }

            if (v.getId() == R.id.btn_7) {
                clickIndex(6);
            }

            if (v.getId() == R.id.btn_8) {
                clickIndex(7);
            }

            if (v.getId() == R.id.btn_9) {
                clickIndex(8);
            }

            if (v.getId() == R.id.btn_10) {
                clickIndex(9);
            }

            if (v.getId() == R.id.btn_11) {
                clickIndex(10);
            }

            if (v.getId() == R.id.btn_12) {
                clickIndex(11);
            }

            setMsgToBottom();
        }
    };

    /**
     * Linear search over the titles last given to setBtnStyle; it returns -1 when no title
     * matches.
     */
    public int getTitleIndex(String title) {
        for (int i = 0; i < showTitle.length; i++) {
            if (showTitle[i].equals(title)) {
                return i;
            }
        }
        return -1;
    }

    public void clickIndex(int index) {
        if (listener != null) {
            // The index reported to the listener comes from matching the button's text against
            // showTitle, so it follows the titles array rather than the button's slot.
            String btnTitle = btns[index].getText().toString();
            int titleIndex = getTitleIndex(btnTitle);
            Log.e(TAG, "onClick: " + btnTitle + ", " + titleIndex);
            listener.onBottomBtnClick(titleIndex, btnTitle);
        }
    }


    // 获得当前界面是否存在扩展视图
    public boolean getViewIsShow() {
        // isShown is true only when the view and all of its ancestors are visible, so a hidden bar
        // reports false here.
        return (ly_chat_face != null && ly_chat_face.isShown()) || (ly_add_pic != null && ly_add_pic.isShown());
    }

    // 隐藏所有显示的扩展视图
    public void hideView() {
        // Closing the emoji panel through hideFaceLayout also restores the resize input mode.
        if (ly_chat_face != null && ly_chat_face.isShown()) {
            hideFaceLayout();
        }
        if (ly_add_pic != null && ly_add_pic.isShown()) {
            ly_add_pic.setVisibility(GONE);
        }
    }

    public void setSendButtonEnabled(boolean isEnabled) {
        btn_doc_send.setEnabled(isEnabled);
    }

    public void setText(String str) {
        et_doc_send.setText(str);
    }

    public void setHint(String hintMsg) {
        et_doc_send.setHint(hintMsg);
    }

    /**
     * Replaces the whole text with the name instead of inserting it.
     */
    public void setSendTo(String name) {
        et_doc_send.setText(name);
        // Moves the cursor to the end of the inserted name so typing continues after it.
        et_doc_send.setSelection(name.length());
        et_doc_send.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it opens the keyboard only if it was
        // closed.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Closes both panels and the keyboard without touching text, photos or selections.
     */
    public void reset() {
        hideFaceLayout();
        ly_add_pic.setVisibility(GONE);
        hideInput();
    }

    /**
     * 对应的回话列表
     */
    public void setChatList(ListView listView) {
        this.listView = listView;
    }

    /**
     * Replaced as a whole by setBtnStyle; getTitleIndex searches whichever array is current.
     */
    private String[] showTitle = new String[9];

    /**
     * Styles buttons by index: resIds[i] sets button i's top icon, and showTitle[i] sets its text
     * and makes it visible. resIds must be no longer than twelve and no longer than showTitle.
     */
    public void setBtnStyle(int[] resIds, String[] showTitle) {
        this.showTitle = showTitle;
        for (int i = 0; i < resIds.length; i++) {
            // A zero resource id leaves button i exactly as the layout defined it, including its
            // visibility and text.
            if (resIds[i] == 0) {
                continue;
            }

            // Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
            // variant, draws using the drawable's current bounds.
            Drawable drawable = context.getResources().getDrawable(resIds[i]);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btns[i].setCompoundDrawables(null, drawable, null, null);
            btns[i].setText(showTitle[i]);
            btns[i].setVisibility(VISIBLE);
        }

    }

    /**
     * Receives sends, recordings, photo actions and function-button clicks; it is null until
     * setOnChatControllerListener is called.
     */
    private OnChatControllerListener listener;


    /**
     * onPreviewPic receives the photo list without the placeholder and a position within that
     * list.
     */
    public interface OnChatControllerListener {
        void onRecorderCompleted(String file, String mp3Duration, String resultStr);

        void onSend(String message);

        //补充的接口
        void onBottomBtnClick(int index, String btnTitle);

        void onAddPicClick();//添加照片

        void onPreviewPic(List<CommunicatePictureBean> photos, int position);//预览照片
    }

    public void setOnChatControllerListener(OnChatControllerListener listener) {
        this.listener = listener;
    }


    /**
     * 隐藏软键盘
     */
    public void hideSoftInputView() {
        // Requires the view's context to be an Activity.
        Activity activity = ((Activity) context);
        InputMethodManager manager = ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE));
        int flag = activity.getWindow().getAttributes().softInputMode;
        // The keyboard is only hidden when the window's input mode is not already state-hidden and
        // some view has focus, since the focused view's token is needed.
        if (flag != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null) {
            manager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * ADJUST_NOTHING keeps the window from resizing while the emoji panel occupies the space below
     * the text row.
     */
    private void showFaceLayout() {
        if (iShowStatuCallBack != null) {
            iShowStatuCallBack.faceShow();
        }

        updateSoftInputMethod((Activity) context, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ly_chat_face.setVisibility(VISIBLE);
    }

    private void hideFaceLayout() {
        // The input mode is only restored when the panel was actually open, so calling this
        // repeatedly does no extra window updates.
        if (ly_chat_face.getVisibility() == VISIBLE) {
            ly_chat_face.setVisibility(GONE);
            updateSoftInputMethod((Activity) context, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Uses the text field's window token, so it hides the keyboard whichever view in that window
     * has focus.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_doc_send.getWindowToken(), 0);
    }

    protected void showInput() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et_doc_send, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Writes the window attributes only when the mode actually changes and the activity is not
     * finishing.
     */
    public static void updateSoftInputMethod(Activity activity, int softInputMode) {
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            if (params.softInputMode != softInputMode) {
                params.softInputMode = softInputMode;
                activity.getWindow().setAttributes(params);
            }

        }
    }

    /**
     * 初始化表情列表staticFacesList
     */
    private void initStaticFaces() {
        try {
            staticFacesList = new ArrayList<>();
            //读取face图片
            String[] face = context.getAssets().list("face/png");

            // The file names come in the order the asset manager lists them, and that order is the
            // order they appear in the pages.
            for (int i = 0; i < face.length; i++) {
                staticFacesList.add(face[i]);
            }
            // The delete icon is removed here because each page appends its own delete cell at the
            // end.
            staticFacesList.remove("emotion_del_normal.png");//去除删除按钮
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化显示表情的viewpager
     */
    private void InitViewPager() {
        // 获取页数
        for (int i = 0; i < getPagerCount(); i++) {
            // Pages and dots are created in the same loop, so their counts and indices always
            // match.
            faceViews.add(viewPagerItem(i));
            // Each dot gets fixed 20 by 20 pixel layout params.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(20, 20);
            ly_dots.addView(dotsItem(i), params);
        }

        FaceVPAdapter vpAdapter = new FaceVPAdapter(faceViews);
        vp_face.setAdapter(vpAdapter);
        // Marks the first dot, since onPageSelected only fires on later page changes.
        ly_dots.getChildAt(0).setSelected(true);
    }

    /**
     * 根据表情数量以及GridView设置的行数和列数计算Pager数量
     */
    private int getPagerCount() {
        int count = staticFacesList.size();
        // Rounds up using 23 emoji per page: 46 faces gives 2 pages, and 50 faces gives 50 / 23 =
        // 2 with remainder 4, so 3 pages.
        return count % (columns * rows - 1) == 0 ? count / (columns * rows - 1) : count / (columns * rows - 1) + 1;
    }

    /**
     * 生成一页表情的GridView，最后一格为删除按钮
     */
    private View viewPagerItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //生成一个gridview并通过adapter获取到每页需要显示的表情前缀
        GridView gridview = (GridView) inflater.inflate(R.layout.face_gridview, null).findViewById(R.id.chart_face_gv);


        List<String> subList = new ArrayList<>();
        // The slice runs from position*23 to the smaller of (position+1)*23 and the list size; for
        // example page 2 of 50 takes indices 46 to 50, which is 4 faces.
        subList.addAll(staticFacesList.subList(
                position * (columns * rows - 1),
                (columns * rows - 1) * (position + 1) > staticFacesList.size() ? staticFacesList.size() : (columns * rows - 1) * (position + 1)));

        // The delete cell is always the last cell of a page, even when the page is only partly
        // filled.
        subList.add("emotion_del_normal.png");//删除按钮
        FaceGVAdapter mGvAdapter = new FaceGVAdapter(subList, context);
        gridview.setAdapter(mGvAdapter);
        // With 6 columns, a full page of 23 emoji plus delete fills exactly 4 rows.
        gridview.setNumColumns(columns);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {

                    // Reads the face name from the cell's second child view, so this depends on
                    // the layout used by FaceGVAdapter cells.
                    LinearLayout layout = (LinearLayout) view;

                    TextView Text = (TextView) layout.getChildAt(1);
                    String str = Text.getText().toString();
                    // Any cell whose text contains the delete icon name deletes instead of
                    // inserting.
                    if (!str.contains("emotion_del_normal")) {//插入表情的前缀
                        insert(getFace(str));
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

    /**
     * 生成表情下圆点
     */
    private ImageView dotsItem(int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dot_image, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.face_dot);
        // The dot's view id is set to its page index.
        iv.setId(position);
        return iv;
    }

    /**
     * 根据字符生成一个spanned
     */
    private SpannableStringBuilder getFace(String str) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        try {
            // The inserted text is the name wrapped in "#[" and "]#", so the sent message carries
            // this token text while the field shows the image.
            String png = "#[" + str + "]#";
            ssb.append(png);
            // The name is opened as an asset path, so str must be a path relative to the assets
            // root.
            InputStream is = context.getAssets().open(str);
            Bitmap mBitmap;
            try {
                mBitmap = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
            ImageSpan imageSpan = new ImageSpan(context, mBitmap);
            // The image covers the whole token just appended; EXCLUSIVE_EXCLUSIVE keeps text typed
            // at either edge outside the span.
            ssb.setSpan(imageSpan, ssb.length() - png.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If reading the asset fails, the token text is returned without an image span.
        return ssb;
    }

    /**
     * 插入到到编辑栏
     *
     * @param ss 表情的spanned
     */
    private void insert(CharSequence ss) {
        // Any selected range is removed first, so the emoji replaces the selection, as typing
        // would.
        int iCursorStart = Selection.getSelectionStart((et_doc_send.getText()));
        int iCursorEnd = Selection.getSelectionEnd((et_doc_send.getText()));
        if (iCursorStart != iCursorEnd)
            et_doc_send.getText().replace(iCursorStart, iCursorEnd, "");
        // The selection end is read again because the replace above changed the text.
        int iCursor = Selection.getSelectionEnd((et_doc_send.getText()));
        et_doc_send.getText().insert(iCursor, ss);
    }

    /**
     * 删除表情
     */
    private void delete() {
        // Nothing happens when the field is empty or the cursor is at the start.
        if (et_doc_send.getText().length() != 0) {
            int iCursorEnd = Selection.getSelectionEnd(et_doc_send.getText());
            int iCursorStart = Selection.getSelectionStart(et_doc_send.getText());
            if (iCursorEnd > 0) {
                // With a collapsed cursor, a whole emoji token right before it is removed in one
                // step; otherwise a single character is removed. A selected range is deleted as a
                // whole.
                if (iCursorEnd == iCursorStart) {
                    //光标在文字的后面
                    if (isDeletePng(iCursorEnd)) {
                        // Only the length of this sample token (29 characters) is used, as the
                        // width of the span to delete.
                        String st = "#[face/png/f_static_000.png]#";
                        et_doc_send.getText().delete(
                                iCursorEnd - st.length(), iCursorEnd);
                    } else {
                        //删除一个字符
                        et_doc_send.getText()
                                .delete(iCursorEnd - 1, iCursorEnd);

                    }
                } else {
                    et_doc_send.getText().delete(iCursorStart,
                            iCursorEnd);
                }
            }
        }
    }

    /**
     * 判断光标前的文字是否是表情
     */
    private boolean isDeletePng(int iCursorEnd) {
        String st = "#[face/png/f_static_000.png]#";
        // Looks only at the text before the cursor.
        String content = et_doc_send.getText().toString().substring(0, iCursorEnd);
        // Checks the last 29 characters before the cursor against the token pattern; shorter
        // prefixes cannot hold a token.
        if (content.length() >= st.length()) {
            String checkStr = content.substring(content.length() - st.length(),
                    content.length());
            // Matches "#[face/png/f_static_", then three digits, then any one character, then
            // "png]#", so only names of that exact shape and 29-character length are deleted as
            // one token.
            String regex = "(\\#\\[face/png/f_static_)\\d{3}(.png\\]\\#)";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(checkStr);
            return m.matches();
        }
        return false;
    }

    //投诉
    public static final int TYPE_COMPOLAINT = 1;

    //建议
    public static final int TYPE_SUGGEST = 2;

    //设计变更
    public static final int TYPE_CHANGE = 3;

    /**
     * Returned by getSelectedType when no category is selected; the other types are 1, 2 and 3.
     */
    public static final int TYPE_NULL = 0;


    //设置监听
    public void setIShowStatuCallBack(IShowStatuCallBack iShowStatuCallBack) {
        // Optional; every call site checks for null before notifying it.
        this.iShowStatuCallBack = iShowStatuCallBack;
    }

    /**
     * Package-private, so classes in this package can also read or replace the callback directly.
     */
    IShowStatuCallBack iShowStatuCallBack;

    /**
     * keyboardShow fires on finger-up in the text field, faceShow fires when the emoji panel
     * opens, and menuShow fires on each tap of the more button.
     */
    public interface IShowStatuCallBack {
        //软键盘显示
        void keyboardShow();

        //表情显示
        void faceShow();

        //menu显示
        void menuShow();
    }


}

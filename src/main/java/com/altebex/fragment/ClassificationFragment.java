/*
 * A category screen: four tab frames each fan out a group of tappable sub-items, and tapping a
 * sub-item opens MerchandiseDisplayActivity for that category. Clicks go through onClick, which
 * sends tab taps to setCurrentTab and sub-item taps to intent(). setCurrentTab reads and updates
 * the static index_tab (-1 for no open tab, 0 to 3 for the open one) and decides which frames
 * slide and which group's in or out animation runs. When switching tabs it chains three 300 ms
 * steps through listeners: the old group folds back, then the frames swap places, then the new
 * group fans out.
 */
package com.altebex.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.altebex.R;
import com.altebex.activity.MerchandiseDisplayActivity;
import com.altebex.utils.Utils;

/**
 * Fragment that owns every view reference and every animation of the category screen; it also acts
 * as the click listener for all of its clickable views.
 */
public class ClassificationFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Clickable area that pops the fragment back stack.
     */
    private RelativeLayout rl_back;
    /**
     * Tab frames, one per category group; each is shifted by translationX 0 or -300 depending on
     * which tab is open.
     */
    private FrameLayout fl_01, fl_02, fl_03, fl_04;
    /**
     * Icon pairs per tab: img_N is shown while tab N is closed and img_N_N while it is open, and
     * setCurrentTab always sets both views of a pair.
     */
    private ImageView img_1, img_1_1, img_2, img_2_2, img_3, img_3_3, img_4, img_4_4;
    /**
     * Sub-items of tab 0; they stay GONE until setAnimator01_in shows them and become GONE again
     * when setAnimator01_out finishes.
     */
    private RelativeLayout rl_01_1,
                           rl_01_2,
                           rl_01_3,
                           rl_01_4,
                           rl_01_5;
    /**
     * Sub-items of tab 1, managed by setAnimator02_in and setAnimator02_out.
     */
    private RelativeLayout rl_02_1,
                           rl_02_2,
                           rl_02_3;
    /**
     * Sub-items of tab 2, managed by setAnimator03_in and setAnimator03_out.
     */
    private RelativeLayout rl_03_1,
                           rl_03_2,
                           rl_03_3,
                           rl_03_4;
    /**
     * Sub-items of tab 3, managed by setAnimator04_in and setAnimator04_out.
     */
    private RelativeLayout rl_04_1,
                           rl_04_2,
                           rl_04_3;
    /**
     * Index of the open tab, or -1 when none is open; setCurrentTab uses it to pick its branch.
     * Because it is static, every instance of this class shares one value, which is why
     * onCreateView resets it.
     */
    static int index_tab = -1;

    /**
     * Inflates the layout without attaching it to the container, resets the tab state and wires up
     * the views before returning the root.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_classification, container, false);
        // A fresh view starts with every frame at translation 0 and no group fanned out, so the
        // shared state has to say "no tab open" to match; otherwise the first tap would run a
        // switch or collapse animation from offsets the new views do not have.
        index_tab = -1;
        // init must run before any click can arrive, since onClick and the animation methods
        // dereference the fields it fills.
        init(view);
        return view;
    }

    /**
     * Looks up every view by id and registers this fragment as their click listener; a missing id
     * in the layout would fail here with a NullPointerException when the listener is set.
     */
    public void init(View view) {
        rl_back = (RelativeLayout) view.findViewById(R.id.rl_back);
        // The back area is only routed through onClick once this listener is set.
        rl_back.setOnClickListener(this);
        fl_01 = (FrameLayout) view.findViewById(R.id.fl_01);
        fl_02 = (FrameLayout) view.findViewById(R.id.fl_02);
        fl_03 = (FrameLayout) view.findViewById(R.id.fl_03);
        fl_04 = (FrameLayout) view.findViewById(R.id.fl_04);
        // Tab frame taps reach setCurrentTab through onClick.
        fl_01.setOnClickListener(this);
        fl_02.setOnClickListener(this);
        fl_03.setOnClickListener(this);
        fl_04.setOnClickListener(this);
        // Icons only have their visibility toggled, so they need no listener.
        img_1 = (ImageView) view.findViewById(R.id.img_1);
        img_1_1 = (ImageView) view.findViewById(R.id.img_1_1);
        img_2 = (ImageView) view.findViewById(R.id.img_2);
        img_2_2 = (ImageView) view.findViewById(R.id.img_2_2);
        img_3 = (ImageView) view.findViewById(R.id.img_3);
        img_3_3 = (ImageView) view.findViewById(R.id.img_3_3);
        img_4 = (ImageView) view.findViewById(R.id.img_4);
        img_4_4 = (ImageView) view.findViewById(R.id.img_4_4);
        // Fifteen sub-item views in total: five for tab 0, three for tab 1, four for tab 2 and
        // three for tab 3.
        rl_01_1 = (RelativeLayout) view.findViewById(R.id.rl_01_1);
        rl_01_2 = (RelativeLayout) view.findViewById(R.id.rl_01_2);
        rl_01_3 = (RelativeLayout) view.findViewById(R.id.rl_01_3);
        rl_01_4 = (RelativeLayout) view.findViewById(R.id.rl_01_4);
        rl_01_5 = (RelativeLayout) view.findViewById(R.id.rl_01_5);
        rl_02_1 = (RelativeLayout) view.findViewById(R.id.rl_02_1);
        rl_02_2 = (RelativeLayout) view.findViewById(R.id.rl_02_2);
        rl_02_3 = (RelativeLayout) view.findViewById(R.id.rl_02_3);
        rl_03_1 = (RelativeLayout) view.findViewById(R.id.rl_03_1);
        rl_03_2 = (RelativeLayout) view.findViewById(R.id.rl_03_2);
        rl_03_3 = (RelativeLayout) view.findViewById(R.id.rl_03_3);
        rl_03_4 = (RelativeLayout) view.findViewById(R.id.rl_03_4);
        rl_04_1 = (RelativeLayout) view.findViewById(R.id.rl_04_1);
        rl_04_2 = (RelativeLayout) view.findViewById(R.id.rl_04_2);
        rl_04_3 = (RelativeLayout) view.findViewById(R.id.rl_04_3);
        // Each sub-item maps to its own case in onClick; a sub-item added to the layout also needs
        // a case there, or the default branch ignores it.
        rl_01_1.setOnClickListener(this);
        rl_01_2.setOnClickListener(this);
        rl_01_3.setOnClickListener(this);
        rl_01_4.setOnClickListener(this);
        rl_01_5.setOnClickListener(this);
        rl_02_1.setOnClickListener(this);
        rl_02_2.setOnClickListener(this);
        rl_02_3.setOnClickListener(this);
        rl_03_1.setOnClickListener(this);
        rl_03_2.setOnClickListener(this);
        rl_03_3.setOnClickListener(this);
        rl_03_4.setOnClickListener(this);
        rl_04_1.setOnClickListener(this);
        rl_04_2.setOnClickListener(this);
        rl_04_3.setOnClickListener(this);
    }

    /**
     * Left empty: this fragment takes no action on messages passed to handleCallBack.
     */
    @Override
    public void handleCallBack(Message msg) {

    }

    /**
     * Dispatches every click by view id. Tab frames call setCurrentTab with their 0-based index,
     * and sub-items call intent with a title, a category id string, the tab index and the item's
     * position within that tab.
     */
    @Override
    public void onClick(View v) {
        // Nothing happens unless Utils.isFastClick() returns true, so a click it rejects is
        // dropped entirely.
        if (Utils.isFastClick()) {
            switch (v.getId()) {
                case R.id.rl_back:
                    // Pops the back stack immediately rather than queueing the pop, through the
                    // host activity's support fragment manager.
                    getActivity().getSupportFragmentManager().popBackStackImmediate();
                    break;
                // fl_01 to fl_04 map to tab indexes 0 to 3, the same indexes setCurrentTab and
                // index_tab use.
                case R.id.fl_01:
                    setCurrentTab(0);
                    break;
                case R.id.fl_02:
                    setCurrentTab(1);
                    break;
                case R.id.fl_03:
                    setCurrentTab(2);
                    break;
                case R.id.fl_04:
                    setCurrentTab(3);
                    break;

                // The last two arguments locate the item: for example rl_02_3 passes classifi 1
                // (second tab) and classifi_tow 2 (third item in it). The category id string is
                // passed through as given.
                case R.id.rl_01_1:
                    intent("白毫银针", "5", 0, 0);
                    break;
                case R.id.rl_01_2:
                    intent("白牡丹", "6", 0, 1);
                    break;
                case R.id.rl_01_3:
                    intent("寿眉", "7", 0, 2);
                    break;
                case R.id.rl_01_4:
                    intent("野生白茶", "8", 0, 3);
                    break;
                case R.id.rl_01_5:
                    intent("袋泡", "17", 0, 4);
                    break;
                case R.id.rl_02_1:
                    intent("金骏眉", "9", 1, 0);
                    break;
                case R.id.rl_02_2:
                    intent("野生红茶", "10", 1, 1);
                    break;
                case R.id.rl_02_3:
                    intent("袋泡", "18", 1, 2);
                    break;
                case R.id.rl_03_1:
                    intent("肉桂", "11", 2, 0);
                    break;
                case R.id.rl_03_2:
                    intent("水仙", "12", 2, 1);
                    break;
                case R.id.rl_03_3:
                    intent("大红袍", "13", 2, 2);
                    break;
                case R.id.rl_03_4:
                    intent("袋泡", "19", 2, 3);
                    break;
                case R.id.rl_04_1:
                    intent("白茶", "14", 3, 0);
                    break;
                case R.id.rl_04_2:
                    intent("红茶", "15", 3, 1);
                    break;
                case R.id.rl_04_3:
                    intent("武夷岩茶", "16", 3, 2);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Starts MerchandiseDisplayActivity with the chosen category. The receiving activity reads the
     * values back by these exact extra keys, so renaming a key here breaks that lookup.
     */
    public void intent(String title, String cate_id, int classifi, int classifi_tow) {
        Intent it = new Intent(getActivity(), MerchandiseDisplayActivity.class);
        it.putExtra("title", title);
        it.putExtra("cate_id", cate_id);
        // classifi and classifi_tow are put as int extras, while cate_id is put as a String.
        it.putExtra("classifi", classifi);
        it.putExtra("classifi_tow", classifi_tow);
        // index is always 2 for launches from this screen, whatever item was tapped.
        it.putExtra("index", 2);
        startActivity(it);
    }

    /**
     * Opens, closes or switches the tab for the given index, driven by the old index_tab. From -1
     * the other three frames slide to -300 and the group fans out. On the open tab it folds the
     * group and slides the other frames back to 0. From another tab the old group folds, then the
     * two frames swap offsets, then the new group fans out. Indexes outside 0 to 3 do nothing.
     */
    public void setCurrentTab(int index) {
        switch (index) {
            // Tab 0 requested. Every branch of the outer switch follows the same pattern with its
            // own frame, icons and animator methods.
            case 0:
                // Marks tab 0 as selected on the icons before any animation starts. The collapse
                // branch below reverts tab 0's icons.
                img_1.setVisibility(View.GONE);
                img_1_1.setVisibility(View.VISIBLE);
                img_2.setVisibility(View.VISIBLE);
                img_2_2.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                img_3_3.setVisibility(View.GONE);
                img_4.setVisibility(View.VISIBLE);
                img_4_4.setVisibility(View.GONE);
                // No tab was open, so every frame sits at translation 0.
                if (index_tab == -1) {
                    AnimatorSet set01 = new AnimatorSet();
                    // The other three frames slide 300 px left while fl_01 stays at 0. This leaves
                    // the layout in the open-tab state: the open frame at 0 and every other frame
                    // at -300.
                    set01.playTogether(
                            ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300)
                    );
                    set01.setDuration(300);
                    set01.start();
                    // The fan-out starts in the same pass as the frame slide, so both run at the
                    // same time over 300 ms.
                    setAnimator01_in();
                    // The index is recorded after starting the animations; the next tap on fl_01
                    // takes the collapse branch.
                    index_tab = 0;
                } else {
                    // A tab is already open, so its group is fanned out and only its frame is at
                    // 0.
                    switch (index_tab) {
                        // The open tab was tapped again: fold its group with no follow-up, and at
                        // the same time slide the other frames back from -300 to 0, restoring the
                        // no-tab-open layout.
                        case 0:
                            // Passing null means nothing is chained after the fold; the items are
                            // only hidden when it ends.
                            setAnimator01_out(null);
                            AnimatorSet set01 = new AnimatorSet();
                            set01.playTogether(
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set01.setDuration(300);
                            set01.start();
                            // Reverts the icon swap made above, so tab 0 shows as unselected once
                            // it is collapsed.
                            img_1.setVisibility(View.VISIBLE);
                            img_1_1.setVisibility(View.GONE);
                            // Back to "none open", matching the frames now returning to 0.
                            index_tab = -1;
                            break;
                        // Switching from tab 1 to tab 0 takes three chained steps of 300 ms each,
                        // about 900 ms in total.
                        case 1:
                            // The index moves to the target right away, before any animation
                            // finishes, so a click during the chain is judged against tab 0.
                            index_tab = 0;
                            AnimatorSet set02 = new AnimatorSet();
                            // The swap: fl_02 leaves the open position (0 to -300) and fl_01 takes
                            // it (-300 to 0), while fl_03 and fl_04 stay at -300.
                            set02.playTogether(
                                    ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0)
                            );
                            set02.setDuration(300);
                            // When the frame swap ends, tab 0's group fans out; this set is only
                            // built here and is started later by the fold step.
                            set02.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator01_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            // Starts folding tab 1's group and hands it the swap set.
                            // setAnimator02_out starts that set only after the fold has ended and
                            // the group is hidden, which keeps the three steps in order.
                            setAnimator02_out(set02);
                            break;
                        // Same as the tab 1 case with fl_03 and setAnimator03_out as the outgoing
                        // side.
                        case 2:
                            index_tab = 0;
                            AnimatorSet set03 = new AnimatorSet();
                            set03.playTogether(
                                    ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0)
                            );
                            set03.setDuration(300);
                            set03.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator01_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator03_out(set03);
                            break;
                        // Same as the tab 1 case with fl_04 and setAnimator04_out as the outgoing
                        // side.
                        case 3:
                            index_tab = 0;
                            AnimatorSet set04 = new AnimatorSet();
                            set04.playTogether(
                                    ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0)
                            );
                            set04.setDuration(300);
                            set04.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator01_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator04_out(set04);
                            break;
                        default:
                            break;
                    }
                }

                break;
            // Tab 1 requested: mirrors tab 0 with fl_02, img_2/img_2_2 and the 02 animator
            // methods.
            case 1:
                img_1.setVisibility(View.VISIBLE);
                img_1_1.setVisibility(View.GONE);
                img_2.setVisibility(View.GONE);
                img_2_2.setVisibility(View.VISIBLE);
                img_3.setVisibility(View.VISIBLE);
                img_3_3.setVisibility(View.GONE);
                img_4.setVisibility(View.VISIBLE);
                img_4_4.setVisibility(View.GONE);
                // From no open tab, fl_01, fl_03 and fl_04 slide to -300 while fl_02 stays at 0.
                if (index_tab == -1) {
                    AnimatorSet set02 = new AnimatorSet();
                    set02.playTogether(
                            ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300)
                    );
                    set02.setDuration(300);
                    set02.start();
                    setAnimator02_in();
                    index_tab = 1;
                } else {
                    switch (index_tab) {
                        case 0:
                            // Switching from tab 0: fold group 0, then swap fl_01 to -300 and
                            // fl_02 to 0, then fan out group 1.
                            index_tab = 1;
                            AnimatorSet set01 = new AnimatorSet();
                            set01.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0)
                            );
                            set01.setDuration(300);
                            set01.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator02_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            // setAnimator01_out starts set01 only when its own fold finishes.
                            setAnimator01_out(set01);
                            break;
                        case 1:
                            // Tab 1 tapped while open: collapse with nothing chained.
                            setAnimator02_out(null);
                            AnimatorSet set02 = new AnimatorSet();
                            set02.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set02.setDuration(300);
                            set02.start();
                            // Restores tab 1's closed icon after the collapse.
                            img_2.setVisibility(View.VISIBLE);
                            img_2_2.setVisibility(View.GONE);
                            index_tab = -1;
                            break;
                        case 2:
                            index_tab = 1;
                            AnimatorSet set03 = new AnimatorSet();
                            set03.playTogether(
                                    ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0)
                            );
                            set03.setDuration(300);
                            set03.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator02_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator03_out(set03);
                            break;
                        case 3:
                            index_tab = 1;
                            AnimatorSet set04 = new AnimatorSet();
                            set04.playTogether(
                                    ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0)
                            );
                            set04.setDuration(300);
                            set04.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator02_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator04_out(set04);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Tab 2 requested: mirrors tab 0 with fl_03, img_3/img_3_3 and the 03 animator
            // methods.
            case 2:
                img_1.setVisibility(View.VISIBLE);
                img_1_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_2_2.setVisibility(View.GONE);
                img_3.setVisibility(View.GONE);
                img_3_3.setVisibility(View.VISIBLE);
                img_4.setVisibility(View.VISIBLE);
                img_4_4.setVisibility(View.GONE);
                // From no open tab, every frame except fl_03 slides to -300.
                if (index_tab == -1) {
                    AnimatorSet set03 = new AnimatorSet();
                    set03.playTogether(
                            ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300)
                    );
                    set03.setDuration(300);
                    set03.start();
                    // Group 2 fans out alongside the frame slide.
                    setAnimator03_in();
                    index_tab = 2;
                } else {
                    switch (index_tab) {
                        case 0:
                            index_tab = 2;
                            AnimatorSet set01 = new AnimatorSet();
                            set01.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0)
                            );
                            set01.setDuration(300);
                            set01.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator03_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator01_out(set01);
                            break;
                        case 1:
                            index_tab = 2;
                            AnimatorSet set02 = new AnimatorSet();
                            set02.playTogether(
                                    ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0)
                            );
                            set02.setDuration(300);
                            set02.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator03_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator02_out(set02);
                            break;
                        // Tab 2 tapped while open: fold its group and return the other three
                        // frames to 0.
                        case 2:
                            setAnimator03_out(null);
                            AnimatorSet set03 = new AnimatorSet();
                            set03.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set03.setDuration(300);
                            set03.start();
                            img_3.setVisibility(View.VISIBLE);
                            img_3_3.setVisibility(View.GONE);
                            index_tab = -1;
                            break;
                        case 3:
                            index_tab = 2;
                            AnimatorSet set04 = new AnimatorSet();
                            set04.playTogether(
                                    ObjectAnimator.ofFloat(fl_04, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0)
                            );
                            set04.setDuration(300);
                            set04.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator03_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator04_out(set04);
                            break;
                        default:
                            break;
                    }
                }
                break;
            // Tab 3 requested: mirrors tab 0 with fl_04, img_4/img_4_4 and the 04 animator
            // methods.
            case 3:
                img_1.setVisibility(View.VISIBLE);
                img_1_1.setVisibility(View.GONE);
                img_2.setVisibility(View.VISIBLE);
                img_2_2.setVisibility(View.GONE);
                img_3.setVisibility(View.VISIBLE);
                img_3_3.setVisibility(View.GONE);
                img_4.setVisibility(View.GONE);
                img_4_4.setVisibility(View.VISIBLE);
                // From no open tab, fl_01, fl_02 and fl_03 slide to -300 and fl_04 stays at 0.
                if (index_tab == -1) {
                    AnimatorSet set04 = new AnimatorSet();
                    set04.playTogether(
                            ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                            ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300)
                    );
                    set04.setDuration(300);
                    set04.start();
                    // Group 3 fans out alongside the frame slide.
                    setAnimator04_in();
                    index_tab = 3;
                } else {
                    switch (index_tab) {
                        case 0:
                            // Switching from tab 0 to tab 3: fl_01 goes to -300 and fl_04 comes
                            // back to 0 after group 0 has folded.
                            index_tab = 3;
                            AnimatorSet set01 = new AnimatorSet();
                            set01.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set01.setDuration(300);
                            set01.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator04_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator01_out(set01);
                            break;
                        case 1:
                            index_tab = 3;
                            AnimatorSet set02 = new AnimatorSet();
                            set02.playTogether(
                                    ObjectAnimator.ofFloat(fl_02, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set02.setDuration(300);
                            set02.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator04_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator02_out(set02);
                            break;
                        case 2:
                            index_tab = 3;
                            AnimatorSet set03 = new AnimatorSet();
                            set03.playTogether(
                                    ObjectAnimator.ofFloat(fl_03, "translationX", 0, -300),
                                    ObjectAnimator.ofFloat(fl_04, "translationX", -300, 0)
                            );
                            set03.setDuration(300);
                            set03.addListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator arg0) {
                                }

                                @Override
                                public void onAnimationRepeat(Animator arg0) {
                                }

                                @Override
                                public void onAnimationEnd(Animator arg0) {
                                    setAnimator04_in();
                                }

                                @Override
                                public void onAnimationCancel(Animator arg0) {
                                }
                            });
                            setAnimator03_out(set03);
                            break;
                        // Tab 3 tapped while open: fold group 3 and bring the other frames back
                        // from -300 to 0.
                        case 3:
                            setAnimator04_out(null);
                            AnimatorSet set04 = new AnimatorSet();
                            set04.playTogether(
                                    ObjectAnimator.ofFloat(fl_01, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_02, "translationX", -300, 0),
                                    ObjectAnimator.ofFloat(fl_03, "translationX", -300, 0)
                            );
                            set04.setDuration(300);
                            set04.start();
                            img_4.setVisibility(View.VISIBLE);
                            img_4_4.setVisibility(View.GONE);
                            index_tab = -1;
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Shows tab 0's five sub-items and moves each from its layout position to an offset over 300
     * ms. Every item shifts 300 px right and they spread vertically in 200 px steps: -100, 100,
     * 300, 500, 700. setAnimator01_out must start from exactly these values or the items jump.
     */
    public void setAnimator01_in() {
        // Items are made visible before they move, so they animate from their layout positions at
        // translation 0.
        rl_01_1.setVisibility(View.VISIBLE);
        rl_01_2.setVisibility(View.VISIBLE);
        rl_01_3.setVisibility(View.VISIBLE);
        rl_01_4.setVisibility(View.VISIBLE);
        rl_01_5.setVisibility(View.VISIBLE);

        // Example: rl_01_1 ends 300 px right of and 100 px above its layout position.
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_01_1, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_01_1, "translationY", 0, -100)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_01_2, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_01_2, "translationY", 0, 100)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_01_3, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_01_3, "translationY", 0, 300)
        );
        set01_3.setDuration(300);
        set01_3.start();

        AnimatorSet set01_4 = new AnimatorSet();
        set01_4.playTogether(
                ObjectAnimator.ofFloat(rl_01_4, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_01_4, "translationY", 0, 500)
        );
        set01_4.setDuration(300);
        set01_4.start();

        // rl_01_5 travels furthest: 300 px right and 700 px down, the bottom of the fan.
        AnimatorSet set01_5 = new AnimatorSet();
        set01_5.playTogether(
                ObjectAnimator.ofFloat(rl_01_5, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_01_5, "translationY", 0, 700)
        );
        set01_5.setDuration(300);
        set01_5.start();
    }

    /**
     * Moves tab 0's items from their fanned offsets back to 0, then hides them and starts the
     * given set if it is not null. setCurrentTab uses that set to chain the frame swap after the
     * fold; null means nothing follows.
     */
    public void setAnimator01_out(final AnimatorSet set) {

        // Start values mirror the end values in setAnimator01_in, for example (300, -100) back to
        // (0, 0) for rl_01_1.
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_01_1, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_01_1, "translationY", -100, 0)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_01_2, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_01_2, "translationY", 100, 0)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_01_3, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_01_3, "translationY", 300, 0)
        );
        set01_3.setDuration(300);
        set01_3.start();

        AnimatorSet set01_4 = new AnimatorSet();
        set01_4.playTogether(
                ObjectAnimator.ofFloat(rl_01_4, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_01_4, "translationY", 500, 0)
        );
        set01_4.setDuration(300);
        set01_4.start();

        AnimatorSet set01_5 = new AnimatorSet();
        set01_5.playTogether(
                ObjectAnimator.ofFloat(rl_01_5, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_01_5, "translationY", 700, 0)
        );
        set01_5.setDuration(300);
        set01_5.start();

        // Only the last item's set has a listener. All five sets run 300 ms and start in the same
        // pass, so its end is taken as the end of the whole fold. The listener is added after
        // start(), which still fires at the end because the 300 ms run has not finished yet.
        set01_5.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // The items are hidden only after returning to translation 0, so the next
                // setAnimator01_in starts them from their layout positions.
                rl_01_1.setVisibility(View.GONE);
                rl_01_2.setVisibility(View.GONE);
                rl_01_3.setVisibility(View.GONE);
                rl_01_4.setVisibility(View.GONE);
                rl_01_5.setVisibility(View.GONE);
                // Starts the chained animation only now, after the items are hidden, so the frame
                // swap never overlaps the fold.
                if (set != null) {
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    /**
     * Fans out tab 1's three sub-items with 300 px to the right and vertical offsets of -100, 100
     * and 300, using the same 200 px spacing as tab 0.
     */
    public void setAnimator02_in() {
        rl_02_1.setVisibility(View.VISIBLE);
        rl_02_2.setVisibility(View.VISIBLE);
        rl_02_3.setVisibility(View.VISIBLE);

        // The local names repeat those in setAnimator01_in; only the views animated differ.
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_02_1, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_02_1, "translationY", 0, -100)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_02_2, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_02_2, "translationY", 0, 100)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_02_3, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_02_3, "translationY", 0, 300)
        );
        set01_3.setDuration(300);
        set01_3.start();
    }

    /**
     * Reverses setAnimator02_in from the same offsets, then hides the three items and starts the
     * optional chained set.
     */
    public void setAnimator02_out(final AnimatorSet set) {
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_02_1, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_02_1, "translationY", -100, 0)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_02_2, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_02_2, "translationY", 100, 0)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_02_3, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_02_3, "translationY", 300, 0)
        );
        set01_3.setDuration(300);
        set01_3.start();

        // rl_02_3's set is the last one started, so its end stands for the whole group and runs
        // the hide-then-chain step.
        set01_3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                rl_02_1.setVisibility(View.GONE);
                rl_02_2.setVisibility(View.GONE);
                rl_02_3.setVisibility(View.GONE);
                if (set != null) {
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    /**
     * Fans out tab 2's four sub-items 300 px to the right with vertical offsets of -300, -100, 100
     * and 300, placing the group around its layout positions rather than only below them.
     */
    public void setAnimator03_in() {
        rl_03_1.setVisibility(View.VISIBLE);
        rl_03_2.setVisibility(View.VISIBLE);
        rl_03_3.setVisibility(View.VISIBLE);
        rl_03_4.setVisibility(View.VISIBLE);

        // rl_03_1 moves up 300 px, the largest upward shift of any group.
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_03_1, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_03_1, "translationY", 0, -300)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_03_2, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_03_2, "translationY", 0, -100)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_03_3, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_03_3, "translationY", 0, 100)
        );
        set01_3.setDuration(300);
        set01_3.start();

        AnimatorSet set01_4 = new AnimatorSet();
        set01_4.playTogether(
                ObjectAnimator.ofFloat(rl_03_4, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_03_4, "translationY", 0, 300)
        );
        set01_4.setDuration(300);
        set01_4.start();
    }

    /**
     * Reverses setAnimator03_in; each start pair must match the in method's end pair, for example
     * (300, -300) for rl_03_1.
     */
    public void setAnimator03_out(final AnimatorSet set) {

        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_03_1, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_03_1, "translationY", -300, 0)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_03_2, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_03_2, "translationY", -100, 0)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_03_3, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_03_3, "translationY", 100, 0)
        );
        set01_3.setDuration(300);
        set01_3.start();

        AnimatorSet set01_4 = new AnimatorSet();
        set01_4.playTogether(
                ObjectAnimator.ofFloat(rl_03_4, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_03_4, "translationY", 300, 0)
        );
        set01_4.setDuration(300);
        set01_4.start();

        // The hide-then-chain step hangs on rl_03_4's set, the last of the four started.
        set01_4.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                rl_03_1.setVisibility(View.GONE);
                rl_03_2.setVisibility(View.GONE);
                rl_03_3.setVisibility(View.GONE);
                rl_03_4.setVisibility(View.GONE);
                if (set != null) {
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

    /**
     * Fans out tab 3's three sub-items 300 px to the right with vertical offsets of -350, -150 and
     * 70, so the spacing here is 200 then 220 px rather than even.
     */
    public void setAnimator04_in() {
        rl_04_1.setVisibility(View.VISIBLE);
        rl_04_2.setVisibility(View.VISIBLE);
        rl_04_3.setVisibility(View.VISIBLE);

        // rl_04_1 ends 300 px right and 350 px up.
        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_04_1, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_04_1, "translationY", 0, -350)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_04_2, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_04_2, "translationY", 0, -150)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_04_3, "translationX", 0, 300),
                ObjectAnimator.ofFloat(rl_04_3, "translationY", 0, 70)
        );
        set01_3.setDuration(300);
        set01_3.start();
    }

    /**
     * Reverses setAnimator04_in, hides the three items and then starts the given set when it is
     * not null.
     */
    public void setAnimator04_out(final AnimatorSet set) {

        AnimatorSet set01_1 = new AnimatorSet();
        set01_1.playTogether(
                ObjectAnimator.ofFloat(rl_04_1, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_04_1, "translationY", -350, 0)
        );
        set01_1.setDuration(300);
        set01_1.start();

        AnimatorSet set01_2 = new AnimatorSet();
        set01_2.playTogether(
                ObjectAnimator.ofFloat(rl_04_2, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_04_2, "translationY", -150, 0)
        );
        set01_2.setDuration(300);
        set01_2.start();

        AnimatorSet set01_3 = new AnimatorSet();
        set01_3.playTogether(
                ObjectAnimator.ofFloat(rl_04_3, "translationX", 300, 0),
                ObjectAnimator.ofFloat(rl_04_3, "translationY", 70, 0)
        );
        set01_3.setDuration(300);
        set01_3.start();

        // Listener on the last set started; its end triggers hiding and the chained step.
        set01_3.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator arg0) {
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                // Hidden only after returning to 0, so a later fan-out starts from the layout
                // positions.
                rl_04_1.setVisibility(View.GONE);
                rl_04_2.setVisibility(View.GONE);
                rl_04_3.setVisibility(View.GONE);
                // A null set ends the sequence here; this is the path used by the collapse
                // branches of setCurrentTab.
                if (set != null) {
                    set.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }

}

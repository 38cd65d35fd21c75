/*
 * Runs a step-by-step feedback survey in a dialog, built from a parcelled model passed in the
 * arguments. Simple, radio and emoji questions are joined into one list in that order, with a
 * numbered step view for each question. A flipper shows the matching question view for the current
 * position. Next and Done store each non-empty answer with its question id and the account id, and
 * Done hands them to the presenter. The presenter replies through onSendFeedbackSuccess or
 * showErrorMessage, and the error path rolls the state back to the last question. Every dismissal
 * posts an event.
 */
package com.ralvevex.app3885.fragment.questions;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app3885.R;
import com.ralvevex.app3885.activity.menu.MenuController;
import com.ralvevex.app3885.base.fragment.BasePresenter;
import com.ralvevex.app3885.model.eventbus.shop.DismissDialogEvent;
import com.ralvevex.app3885.model.feedback.AnswerModel;
import com.ralvevex.app3885.model.feedback.BaseQuestion;
import com.ralvevex.app3885.model.feedback.EmojiQuestion;
import com.ralvevex.app3885.model.feedback.QuestionAnswerBody;
import com.ralvevex.app3885.model.feedback.RadioButtonModel;
import com.ralvevex.app3885.model.feedback.RadioQuestion;
import com.ralvevex.app3885.model.feedback.SimpleQuestion;
import com.ralvevex.app3885.model.feedback.feedbackmodel.FeedbackModel;
import com.ralvevex.app3885.util.ColorButtonHelperKt;
import com.ralvevex.app3885.util.Utils;
import com.ralvevex.app3885.util.extension.CollectionsKt;
import com.ralvevex.app3885.util.extension.android.ActivityKt;
import com.ralvevex.app3885.util.toast.ShowToastHelperKt;
import com.ralvevex.app3885.util.toast.ToastType;
import com.ralvevex.app3885.view.AnimatedDialogFragment;
import com.ralvevex.app3885.view.questions.BaseQuestionView;
import com.ralvevex.app3885.view.questions.EmojiQuestionView;
import com.ralvevex.app3885.view.questions.RadioButtonsQuestionView;
import com.ralvevex.app3885.view.questions.SimpleQuestionView;
import com.ralvevex.app3885.view.questions.StepView;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FeedbackDialogFragment extends AnimatedDialogFragment implements FeedbackContract.View {

    public static final String TAG = FeedbackDialogFragment.class.getSimpleName();

    /**
     * Arguments key under which newInstance stores the FeedbackModel and initQuestions reads it
     * back.
     */
    private static final String QUESTIONS_PREF = "QUESTIONS_PREF";

    /**
     * Child indices of the question-type flipper; they have to match the order of the flipper's
     * children in the layout.
     */
    private static final int SIMPLE_QUESTION_CHILD = 0;
    private static final int RADIO_QUESTION_CHILD = 1;
    private static final int EMOJI_QUESTION_CHILD = 2;
    private static final int PROGRESS_BAR_CHILD = 3;

    public static final int DONE_BTN_CHILD = 1;

    private LinearLayout mQuestionsLayout;
    private ViewFlipper mQuestionsTypeFlipper;
    private ViewFlipper mActionButtonsViewFlipper;
    private SimpleQuestionView mSimpleQuestionView;
    private RadioButtonsQuestionView mRadioButtonsQuestionView;
    private EmojiQuestionView mEmojiQuestionView;
    private View mRoot;
    /**
     * Zero-based index into mQuestionsList of the question on screen; it also picks step views by
     * tag, and sits one past the end while answers are being sent.
     */
    private int mCurrentStepPosition;
    private AlertDialog mAlertDialog;
    private List<BaseQuestion> mQuestionsList;
    private Button mNextQuestionBtn;
    private Button mDoneBtn;
    private TextView mSkipTv;

    /**
     * The view whose getAnswer is read on Next and Done; each init method points it at the view it
     * fills.
     */
    private BaseQuestionView mCurrentQuestionView;

    private List<QuestionAnswerBody> mQuestionAnswerModels;
    private MenuController mMenuController;
    private FeedbackModel mFeedbackModel;
    private FeedbackContract.Presenter mPresenter;
    private int mBrandColor;
    /**
     * Size of the answer list just before Done adds the final answer, so a failed send can drop
     * exactly that answer.
     */
    private int mAnswersBeforeDone;

    public static FeedbackDialogFragment newInstance(FeedbackModel model) {
        Bundle args = new Bundle();
        args.putParcelable(QUESTIONS_PREF, model);
        FeedbackDialogFragment fragment = new FeedbackDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The brand color is read here because onCreateDialog uses it for the step views and the
     * buttons.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        mBrandColor = mMenuController.getBrandColor();
    }

    /**
     * The answer and question lists have to exist before initQuestions, which fills the question
     * list and shows the first question.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mRoot = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_questions, null);
        mQuestionsLayout = mRoot.findViewById(R.id.questions_steps_layout);
        mQuestionsTypeFlipper = mRoot.findViewById(R.id.questions_type_flipper);
        mActionButtonsViewFlipper = mRoot.findViewById(R.id.action_buttons_view_flipper);
        mSimpleQuestionView = mRoot.findViewById(R.id.simple_question_view);
        mRadioButtonsQuestionView = mRoot.findViewById(R.id.radio_button_question_view);
        mEmojiQuestionView = mRoot.findViewById(R.id.emoji_question_view);
        mNextQuestionBtn = mRoot.findViewById(R.id.next_question_btn);
        mDoneBtn = mRoot.findViewById(R.id.done_btn);
        mSkipTv = mRoot.findViewById(R.id.skip_tv);

        mNextQuestionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextQuestionClicked();
            }
        });

        mDoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDoneBtnClicked();
            }
        });

        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mPresenter = new FeedbackPresenter(this, mMenuController);
        mQuestionAnswerModels = new ArrayList<>();
        mQuestionsList = new ArrayList<>();
        initQuestions();
        ColorButtonHelperKt.colorizeButtons(mBrandColor, mNextQuestionBtn, mDoneBtn);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setView(mRoot);
        mAlertDialog = dialogBuilder.create();
        mAlertDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return mAlertDialog;
    }

    /**
     * Gives the window a transparent background so only the inflated layout's own background is
     * drawn.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs on every dismissal path, including Skip, a successful send and a Done with no answers,
     * and posts the model's show type.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().post(new DismissDialogEvent(mFeedbackModel.getTypeOfShow()));
    }

    /**
     * Advances only while a later question exists. With three questions, Next at position 0 moves
     * to 1 and marks step 0. Next at 1 moves to 2, marks step 1 and swaps Next for Done. At
     * position 2 nothing happens.
     */
    private void showNextQuestionIfExist() {
        int questionsCount = questionsCount();
        if (mCurrentStepPosition < questionsCount - 1) {
            mCurrentStepPosition++;
            setStepViewVisible();
            showQuestion();
            if (mCurrentStepPosition == questionsCount - 1) {
                mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
            }
        }
    }

    /**
     * Picks the flipper child by the question's runtime type and fills that view, which also
     * updates mCurrentQuestionView.
     */
    private void showQuestion() {
        BaseQuestion baseQuestion = mQuestionsList.get(mCurrentStepPosition);
        if (baseQuestion instanceof SimpleQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(SIMPLE_QUESTION_CHILD);
            SimpleQuestion simpleQuestion = (SimpleQuestion) baseQuestion;
            initSimpleQuestion(simpleQuestion);
        } else if (baseQuestion instanceof RadioQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(RADIO_QUESTION_CHILD);
            RadioQuestion radioQuestion = (RadioQuestion) baseQuestion;
            initRadioQuestion(radioQuestion);
        } else if (baseQuestion instanceof EmojiQuestion) {
            mQuestionsTypeFlipper.setDisplayedChild(EMOJI_QUESTION_CHILD);
            EmojiQuestion emojiQuestion = (EmojiQuestion) baseQuestion;
            initEmojiQuestion(emojiQuestion);
        }
    }

    // Marks the step preceding the current position as completed
    private void setStepViewVisible() {
        // Tags were set as boxed integers and findViewWithTag compares with equals, so the int
        // computed here finds the step with that index.
        StepView currentStepView = (StepView) mRoot.findViewWithTag(mCurrentStepPosition - 1);
        currentStepView.setStepSelected();
    }

    private void initSimpleQuestion(SimpleQuestion simpleQuestion) {
        mSimpleQuestionView.setQuestion(simpleQuestion.getText());
        mCurrentQuestionView = mSimpleQuestionView;
    }

    private void initRadioQuestion(RadioQuestion radioQuestion) {
        List<RadioButtonModel> buttons = radioQuestion.getRadioButtons();
        mRadioButtonsQuestionView.setQuestion(radioQuestion.getText());
        mRadioButtonsQuestionView.setAnswers(buttons);
        mCurrentQuestionView = mRadioButtonsQuestionView;
    }

    private void initEmojiQuestion(EmojiQuestion emojiQuestion) {
        mEmojiQuestionView.setQuestion(emojiQuestion.getText());
        mEmojiQuestionView.setAnswers(emojiQuestion.getVariants(), mMenuController.getImageDownloader());
        mCurrentQuestionView = mEmojiQuestionView;
    }

    /**
     * Blank or null answers are dropped, so a skipped question adds nothing. The id comes from the
     * subtype's own getter, and a question of none of the three types keeps id 0.
     */
    private void saveAnswer(String answer) {
        if (!Utils.isEmptyOrNullString(answer)) {
            int questionId = 0;
            BaseQuestion questionModel = mQuestionsList.get(mCurrentStepPosition);
            if (questionModel instanceof SimpleQuestion) {
                questionId = ((SimpleQuestion) questionModel).getSimpleQuestionId();
            } else if (questionModel instanceof RadioQuestion) {
                questionId = ((RadioQuestion) questionModel).getRadioQuestionId();
            } else if (questionModel instanceof EmojiQuestion) {
                questionId = ((EmojiQuestion) questionModel).getEmojiQuestionId();
            }
            QuestionAnswerBody questionAnswerBody = new QuestionAnswerBody(answer, questionId, mMenuController.getAccountManager().restoreAccount().getId());
            mQuestionAnswerModels.add(questionAnswerBody);
        }
    }

    /**
     * A GONE button flipper means hideButtons ran for a Done send. Truncating to
     * mAnswersBeforeDone drops only Done's answer: with 2 saved and a third added on Done,
     * subList(2, 3) is cleared. The decrement undoes Done's increment, and the Done button is
     * re-enabled.
     */
    @Override
    public void showErrorMessage(@StringRes Integer messageRes, String message) {
        ShowToastHelperKt.showErrorToast(getContext(), messageRes, message);
        if (mActionButtonsViewFlipper.getVisibility() == View.GONE) {
            // Returns to the last question so the user can send again or skip.
            mQuestionAnswerModels.subList(mAnswersBeforeDone, mQuestionAnswerModels.size()).clear();
            mCurrentStepPosition--;
            showQuestion();
            mActionButtonsViewFlipper.setVisibility(View.VISIBLE);
            mSkipTv.setVisibility(View.VISIBLE);
            mDoneBtn.setEnabled(true);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Adds one numbered step view per question, then fills the list and shows the first question;
     * a null model leaves the dialog with no steps and no question.
     */
    public void initQuestions() {
        mFeedbackModel = getArguments().getParcelable(QUESTIONS_PREF);
        if (mFeedbackModel != null) {
            int steps = questionsCount();
            for (int i = 0; i < steps; i++) {
                addQuestionsSteps(i, steps - 1);
            }
            fillQuestionsList();
        }
    }

    /**
     * The simple, radio, emoji order matches the step numbering because positions index this list.
     * With a single question there is no next one, so Done is shown at once.
     */
    private void fillQuestionsList() {
        mQuestionsList.addAll(mFeedbackModel.getSimpleQuestions());
        mQuestionsList.addAll(mFeedbackModel.getRadioQuestions());
        mQuestionsList.addAll(mFeedbackModel.getEmojiQuestions());
        showQuestion();
        if (mQuestionsList.size() == 1) {
            mActionButtonsViewFlipper.setDisplayedChild(DONE_BTN_CHILD);
        }
    }

    /**
     * Also resets the position to 0. Tags are zero-based and labels one-based, and only the last
     * step hides its divider: with three questions stepsCount is 2, so the step tagged 2 and
     * labelled 3 has none.
     */
    private void addQuestionsSteps(int stepNumber, final int stepsCount) {
        mCurrentStepPosition = 0;
        StepView stepsView = new StepView(getContext(), mBrandColor);
        stepsView.setTag(stepNumber);
        stepsView.setStepNumber(stepNumber + 1);
        stepsView.setDividerVisibility(stepNumber != stepsCount);
        mQuestionsLayout.addView(stepsView);
    }

    /**
     * Recomputed from the model on each call; it equals the size of mQuestionsList once that list
     * is filled.
     */
    private int questionsCount() {
        return mFeedbackModel.getSimpleQuestions().size() + mFeedbackModel.getRadioQuestions().size() + mFeedbackModel.getEmojiQuestions().size();
    }

    /**
     * Dismissing the dialog also runs onDismiss, which posts the dismissal event.
     */
    @Override
    public void onSendFeedbackSuccess() {
        ShowToastHelperKt.showToast(getContext(), R.string.SEND_FEEDBACK_SUCCESS, ToastType.SUCCESS);
        mAlertDialog.dismiss();
    }

    /**
     * The answer is saved before advancing because saveAnswer looks up the question at the current
     * position. The keyboard is hidden through the simple question's field, whatever the current
     * question type.
     */
    private void onNextQuestionClicked() {
        saveAnswer(mCurrentQuestionView.getAnswer());
        showNextQuestionIfExist();
        CommonUtils.hideKeyboard(getActivity(), mSimpleQuestionView.getEditText());
    }

    /**
     * Done stays disabled against repeat taps until a failure re-enables it. If nothing was
     * answered the dialog just closes. Otherwise the progress child replaces the question, and the
     * position moves past the last question so setStepViewVisible marks the final step: with three
     * questions, position 2 becomes 3 and tag 2 is marked.
     */
    private void onDoneBtnClicked() {
        mDoneBtn.setEnabled(false);
        mAnswersBeforeDone = mQuestionAnswerModels.size();
        saveAnswer(mCurrentQuestionView.getAnswer());

        if (CollectionsKt.isEmptyOrNullCollection(mQuestionAnswerModels)) {
            dismiss();
        } else {
            mQuestionsTypeFlipper.setDisplayedChild(PROGRESS_BAR_CHILD);
            hideButtons();
            AnswerModel questionModels = new AnswerModel(mQuestionAnswerModels);
            mPresenter.sendFeedback(questionModels);
            mCurrentStepPosition++;
            setStepViewVisible();
        }
    }

    /**
     * Setting the flipper to GONE is what showErrorMessage checks to know a send was under way.
     */
    private void hideButtons() {
        mActionButtonsViewFlipper.setVisibility(View.GONE);
        mSkipTv.setVisibility(View.GONE);
    }
}

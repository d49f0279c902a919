package me.taltato.askdoctor.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;

import me.taltato.askdoctor.R;
import me.taltato.askdoctor.models.DocQuestionMessageV3;
import me.taltato.askdoctor.models.DocQuestionV3;
import me.taltato.askdoctor.utils.Utils;

/**
 * A chat bubble with an avatar circle for a question, a doctor's answer, a decline or the "no
 * answer yet" placeholder. Callers set the codes and the content, then call show().
 */
public class BubbleView extends LinearLayout {

    /** showType: feed preview, full question (also the decline), doctor's answer, "no answer yet". */
    private static final int TYPE_PREVIEW = 0;
    private static final int TYPE_ANSWER = 2;
    private static final int TYPE_NO_ANSWER = 3;
    /** colorType: question, waiting placeholder, answer, declined. */
    private static final int COLOR_WAITING = 1;
    private static final int COLOR_ANSWER = 2;
    private static final int COLOR_DECLINED = 3;
    /** direction: the user's side (avatar after the bubble) or the doctor's side (avatar first). */
    private static final int DIRECTION_DOCTOR = 11;

    private int showType;
    private int colorType;
    private int direction;
    private DocQuestionV3 question;
    private DocQuestionMessageV3 answer;
    private boolean showSpec;

    private final FrameLayout flAvatar;
    private final TextView tvInitials;
    private final ImageView ivAvatar;
    private final LinearLayout llBubble;
    private final TextView tvSpec;
    private final TextView tvTitle;
    private final TextView tvText;
    private final TextView tvTime;
    private final RatingBar rbRatingAnswer;
    private final TextView tvPoints;
    private final GradientDrawable bubbleBackground = new GradientDrawable();
    private final GradientDrawable avatarBackground = new GradientDrawable();

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.view_bubble, this);
        flAvatar = findViewById(R.id.flBubbleAvatar);
        tvInitials = findViewById(R.id.tvBubbleInitials);
        ivAvatar = findViewById(R.id.ivBubbleAvatar);
        llBubble = findViewById(R.id.llBubble);
        tvSpec = findViewById(R.id.tvBubbleSpec);
        tvTitle = findViewById(R.id.tvBubbleTitle);
        tvText = findViewById(R.id.tvBubbleText);
        tvTime = findViewById(R.id.tvBubbleTime);
        rbRatingAnswer = findViewById(R.id.rbRatingAnswer);
        tvPoints = findViewById(R.id.tvBubblePoints);
        bubbleBackground.setCornerRadius(12 * getResources().getDisplayMetrics().density);
        llBubble.setBackground(bubbleBackground);
        avatarBackground.setShape(GradientDrawable.OVAL);
        flAvatar.setBackground(avatarBackground);
        flAvatar.setClipToOutline(true);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getColorType() {
        return colorType;
    }

    public void setColorType(int colorType) {
        this.colorType = colorType;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    @Nullable
    public DocQuestionV3 getQuestion() {
        return question;
    }

    public void setQuestion(@Nullable DocQuestionV3 question) {
        this.question = question;
    }

    public void setAnswer(DocQuestionMessageV3 answer) {
        this.answer = answer;
    }

    /** Shows the question's medicine area in its colour. */
    public void setShowSpec(boolean showSpec) {
        this.showSpec = showSpec;
    }

    /** Lays out and fills the bubble from the codes and the content set so far. */
    public void show() {
        int background;
        int textColor;
        switch (colorType) {
            case COLOR_WAITING:
                background = color(R.color.historyCardColor);
                textColor = color(R.color.textColor);
                break;
            case COLOR_ANSWER:
                background = color(R.color.colorPrimary);
                textColor = Color.WHITE;
                break;
            case COLOR_DECLINED:
                background = color(R.color.declined);
                textColor = Color.WHITE;
                break;
            default:
                background = Color.WHITE;
                textColor = color(R.color.textColor);
        }
        bubbleBackground.setColor(background);
        tvTitle.setTextColor(textColor);
        tvText.setTextColor(textColor);
        tvTime.setTextColor(textColor);
        tvPoints.setTextColor(textColor);
        avatarBackground.setColor(color(direction == DIRECTION_DOCTOR ? R.color.colorPrimaryDark : R.color.colorAccent));
        removeView(flAvatar);
        addView(flAvatar, direction == DIRECTION_DOCTOR ? 0 : 1);

        String title = null;
        String text = null;
        String time = null;
        String initials = null;
        String avatarUrl = null;
        if (showType == TYPE_NO_ANSWER) {
            text = getContext().getString(R.string.no_answer_yet);
        } else if (showType == TYPE_ANSWER && answer != null) {
            text = answer.getText();
            time = Utils.timeAgo(answer.getCreatedAt());
            if (answer.getAuthor() != null) initials = answer.getAuthor().getInitials();
        } else if (question != null && colorType == COLOR_DECLINED) {
            text = question.getDeclinationReason();
        } else if (question != null) {
            title = question.getTitle();
            text = question.getText();
            time = Utils.timeAgo(question.getCreatedAt());
            initials = question.getAuthor().getInitials();
            avatarUrl = question.getAuthor().getAvatarUrl();
        }
        setText(tvTitle, title);
        setText(tvText, text);
        setText(tvTime, time);
        tvText.setMaxLines(showType == TYPE_PREVIEW ? 3 : Integer.MAX_VALUE);
        tvInitials.setText(initials);
        if (showSpec && question != null && showType != TYPE_ANSWER && showType != TYPE_NO_ANSWER) {
            tvSpec.setText(question.getMedicineArea().getName());
            tvSpec.setTextColor(Color.parseColor(question.getMedicineArea().getColor()));
            tvSpec.setVisibility(VISIBLE);
        } else {
            tvSpec.setVisibility(GONE);
        }
        rbRatingAnswer.setVisibility(GONE);
        tvPoints.setVisibility(GONE);
        showPic(avatarUrl);
    }

    /** The plain avatar circle, with the author's initials when there are any. */
    public void showDefaultPic() {
        Picasso.get().cancelRequest(ivAvatar);
        ivAvatar.setVisibility(GONE);
    }

    /** Loads the avatar picture over the circle; without a url the circle stays plain. */
    public void showPic(@Nullable String url) {
        if (url == null || url.isEmpty()) {
            showDefaultPic();
            return;
        }
        ivAvatar.setVisibility(VISIBLE);
        Picasso.get().load(url).into(ivAvatar);
    }

    /** Shows the five-star bar for rating the answer. */
    public void showEvaluate() {
        rbRatingAnswer.setVisibility(VISIBLE);
    }

    /** Shows the rating the answer already has; an unrated answer (0) shows none. */
    public void showPoints(int points) {
        if (points > 0) {
            tvPoints.setText(getContext().getString(R.string.answer_points, points));
            tvPoints.setVisibility(VISIBLE);
        } else {
            tvPoints.setVisibility(GONE);
        }
    }

    private int color(int colorResource) {
        return ContextCompat.getColor(getContext(), colorResource);
    }

    private static void setText(TextView view, @Nullable String text) {
        view.setText(text);
        view.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }
}

/*
 * An EditText that tracks mentions (MentionItem) by their match name in the plain text. Every
 * programmatic insertion goes through insertText. insertText adds the item to matchDataList,
 * replaces the selection, drops items whose name no longer appears, and recolours every occurrence
 * of each remaining name with MatchSpan. The TextWatcher does the same drop-and-colour for the
 * user's own edits; the formatting flag keeps it out of edits this class makes itself. Dropping an
 * item also removes its PribeNexLink from tipLinks and reports onTagDelete. Changes in the number
 * of user mentions are reported through onAtUserCountChanged.
 */
package com.draleren.expressnews.pribenex.view;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.renvatec.model.pribenex.PribeNexLink;

import java.util.ArrayList;
import java.util.List;

import app.norvalix.MentionItem;
import app.norvalix.UserItem;

/**
 * Text field (and read-only text) holding mentions: users and tags inserted as plain text, kept in
 * a list and coloured wherever their text appears. A mention whose text is edited away leaves the
 * list.
 */
public class UgcEditText extends AppCompatEditText {
    /**
     * Shared by MatchSpan and LinkSpan, so coloured mentions and clickable links look the same.
     */
    private static final int MATCH_COLOR = 0xFF3D7BD6;

    public interface ContentChangeListener {
        void onContentChanged(CharSequence s);

        void onCharAdded(char c);

        void onAtUserCountChanged(int atUserCount);
    }

    public interface TagClickListener {
        void onTagClick(MentionItem item);

        void onTagDelete(MentionItem item);
    }

    /**
     * Subclasses supply onClick; this class keeps the item and draws it in the mention colour
     * without underline. Spans of this type in text given to setFormatText make a read-only view
     * respond to taps.
     */
    public abstract static class LinkSpan extends ClickableSpan {
        private final MentionItem item;

        public LinkSpan(MentionItem item) {
            this.item = item;
        }

        public MentionItem getItem() {
            return item;
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setColor(MATCH_COLOR);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Mentions in insertion order. An item stays only while its match name occurs somewhere in the
     * text.
     */
    private final List<MentionItem> matchDataList = new ArrayList<>();
    /**
     * Links tied to inserted tags. One leaves the list when a dropped mention carries it as its
     * extra.
     */
    private final List<PribeNexLink> tipLinks = new ArrayList<>();
    /**
     * Every emotion ever inserted, duplicates included. It is never shortened; getEmotionCount
     * removes duplicates and counts what the current text holds.
     */
    private final List<String> emotions = new ArrayList<>();
    private ContentChangeListener contentChangeListener;
    private TagClickListener tagClickListener;
    /**
     * True while this class changes the text itself, so the watcher skips its drop, colour and
     * callbacks. The code around each such change does that work where it is needed.
     */
    private boolean formatting;

    public UgcEditText(Context context) {
        this(context, null);
    }

    public UgcEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public UgcEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only one character added over nothing counts. Typing '@' gives before 0 and
                // count 1; pasting "ab" (count 2) or replacing a selection (before > 0) does not
                // count.
                if (!formatting && contentChangeListener != null && before == 0 && count == 1) {
                    contentChangeListener.onCharAdded(s.charAt(start));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Dropping runs before colouring, because colorMatches walks matchDataList and
                // would otherwise colour items that are about to go.
                dropRemovedMatches(s.toString());
                colorMatches(s);
                if (contentChangeListener != null) {
                    contentChangeListener.onContentChanged(s);
                }
            }
        });
    }

    public void setContentChangeListener(ContentChangeListener listener) {
        this.contentChangeListener = listener;
    }

    public void setTagClickListener(TagClickListener listener) {
        this.tagClickListener = listener;
    }

    /**
     * Returns the live list, so a caller's changes affect dropping and colouring directly.
     */
    public List<MentionItem> getMatchDataList() {
        return matchDataList;
    }

    /**
     * Copies the given items. The text is not recoloured here, only on the next edit or insertion.
     */
    public void setMatchDataList(List<? extends MentionItem> list) {
        matchDataList.clear();
        if (list != null) {
            matchDataList.addAll(list);
        }
    }

    public List<UserItem> getMatchUserList() {
        List<UserItem> users = new ArrayList<>();
        for (MentionItem item : matchDataList) {
            if (item instanceof UserItem) {
                users.add((UserItem) item);
            }
        }
        return users;
    }

    /** Replaces the user mentions; other mentions stay. */
    public void setMatchUserList(List<? extends MentionItem> users) {
        List<MentionItem> others = new ArrayList<>();
        for (MentionItem item : matchDataList) {
            if (!(item instanceof UserItem)) {
                others.add(item);
            }
        }
        // Non-user mentions go back first and the users after them, so the order changes. No
        // recolour or count callback follows.
        matchDataList.clear();
        matchDataList.addAll(others);
        if (users != null) {
            matchDataList.addAll(users);
        }
    }

    /**
     * Filters the whole list on every call.
     */
    public int getMatchAtUserCount() {
        return getMatchUserList().size();
    }

    public List<PribeNexLink> getTipLinks() {
        return tipLinks;
    }

    public void setTipLinks(List<PribeNexLink> links) {
        tipLinks.clear();
        if (links != null) {
            tipLinks.addAll(links);
        }
    }

    /** Inserts a mention; a prefix typed just before the cursor (the '@' that opened the search) is replaced. */
    public void insertMatchData(String prefix, MentionItem item) {
        Editable editable = getEditableText();
        // With no cursor (negative selection), the start of the text is used.
        int start = Math.max(getSelectionStart(), 0);
        // The prefix is removed only when it sits right before the cursor. In "hi @" with the
        // cursor at 4, prefix "@" matches index 3 and is deleted; the cursor moves to 3, where
        // insertText then puts the name.
        if (!TextUtils.isEmpty(prefix) && start >= prefix.length()
                && editable.subSequence(start - prefix.length(), start).toString().equals(prefix)) {
            // The deletion is hidden from the watcher so no drop or callback runs on the half-done
            // text; insertText does that once afterwards.
            formatting = true;
            editable.delete(start - prefix.length(), start);
            formatting = false;
        }
        insertText(item.getMatchName() + " ", item);
    }

    public void insertMention(String mark, MentionItem item, PribeNexLink link) {
        insertTag(mark, item, link, true);
    }

    /** Inserts the tag text (mark and name), keeping the item and its link. */
    public void insertTag(String mark, MentionItem item, PribeNexLink link, boolean addSpace) {
        // A link is kept once even when several tags share it.
        if (link != null && !tipLinks.contains(link)) {
            tipLinks.add(link);
        }
        String text = item.getMatchName();
        // When the match name lacks the mark, the text is the mark plus getName: mark "#" and name
        // "sale" give "#sale".
        if (mark != null && !text.startsWith(mark)) {
            text = mark + item.getName();
        }
        insertText(addSpace ? text + " " : text, item);
    }

    public void insertText(CharSequence text, MentionItem item) {
        if (text == null) {
            return;
        }
        // Counted before the item is added, so the check at the end sees the net change this
        // insertion made.
        int countBefore = getMatchAtUserCount();
        if (item != null && !matchDataList.contains(item)) {
            matchDataList.add(item);
        }
        Editable editable = getEditableText();
        int start = Math.max(getSelectionStart(), 0);
        // End is raised to at least start; with no selection at all, the text goes in at position
        // 0.
        int end = Math.max(getSelectionEnd(), start);
        formatting = true;
        editable.replace(start, end, text);
        formatting = false;
        // Dropping after the replace catches mentions whose text the replaced selection overwrote.
        dropRemovedMatches(editable.toString());
        // The cursor goes right after the inserted text, clamped to the text length.
        setSelection(Math.min(start + text.length(), editable.length()));
        colorMatches(editable);
        if (contentChangeListener != null) {
            if (countBefore != getMatchAtUserCount()) {
                contentChangeListener.onAtUserCountChanged(getMatchAtUserCount());
            }
            contentChangeListener.onContentChanged(editable);
        }
    }

    public void insertEmotion(String emotion) {
        // Recorded before insertion; a later deletion of the emotion leaves it in the list.
        emotions.add(emotion);
        insertText(emotion, null);
    }

    /** Emotions inserted that are still in the text, each copy counted. */
    public int getEmotionCount() {
        String text = getText() == null ? "" : getText().toString();
        int count = 0;
        // Duplicate entries are collapsed, so each emotion's occurrences are counted once. With
        // emotions ["[a]","[a]"] and text "[a]x[a]" the count is 2, not 4. The search resumes
        // after each match, so occurrences never overlap.
        for (String emotion : new java.util.LinkedHashSet<>(emotions)) {
            for (int i = text.indexOf(emotion); i >= 0; i = text.indexOf(emotion, i + emotion.length())) {
                count++;
            }
        }
        return count;
    }

    public void deleteSelection() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        // A collapsed or missing selection does nothing. The delete goes through the watcher, so
        // mentions are dropped as for a user edit.
        if (start >= 0 && end > start) {
            getEditableText().delete(start, end);
        }
    }

    /** Sets the text and colours the kept mentions in it; spans already in the text are kept. */
    public void setFormatText(CharSequence text) {
        // Null becomes empty text; the builder keeps any spans a Spanned input carries.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // No dropping happens here, so mentions missing from this text stay listed until the next
        // edit.
        formatting = true;
        setText(builder);
        formatting = false;
        Editable editable = getEditableText();
        colorMatches(editable);
        // Only spans from the input can match, since MatchSpan is not a ClickableSpan. A read-only
        // view then gets LinkMovementMethod so taps reach those spans; editable fields keep their
        // own movement method.
        if (editable.getSpans(0, editable.length(), ClickableSpan.class).length > 0 && !isTextEditable()) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private boolean isTextEditable() {
        // All four must hold for the view to count as editable.
        return isFocusable() && isEnabled() && getKeyListener() != null && isFocusableInTouchMode();
    }

    private void dropRemovedMatches(String text) {
        int countBefore = getMatchAtUserCount();
        List<MentionItem> removed = new ArrayList<>();
        for (MentionItem item : matchDataList) {
            String name = item.getMatchName();
            // An item with an empty match name is always dropped. The test is on substrings, so
            // "@Ann" stays while "@Anna" is in the text.
            if (TextUtils.isEmpty(name) || !text.contains(name)) {
                removed.add(item);
            }
        }
        if (removed.isEmpty()) {
            return;
        }
        // The list is pruned before the callbacks run, so a listener that reads it sees the
        // result.
        matchDataList.removeAll(removed);
        for (MentionItem item : removed) {
            if (item.getExtra() instanceof PribeNexLink) {
                tipLinks.remove(item.getExtra());
            }
            if (tagClickListener != null) {
                tagClickListener.onTagDelete(item);
            }
        }
        if (contentChangeListener != null && countBefore != getMatchAtUserCount()) {
            contentChangeListener.onAtUserCountChanged(getMatchAtUserCount());
        }
    }

    private void colorMatches(Spannable text) {
        // Only MatchSpans are cleared; other spans, including LinkSpans, stay.
        for (MatchSpan span : text.getSpans(0, text.length(), MatchSpan.class)) {
            text.removeSpan(span);
        }
        String plain = text.toString();
        for (MentionItem item : matchDataList) {
            String name = item.getMatchName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            // The search resumes after each match: name "aa" in "aaa" colours only index 0.
            // Overlapping names of different items each keep their own span.
            for (int i = plain.indexOf(name); i >= 0; i = plain.indexOf(name, i + name.length())) {
                // Exclusive at both ends, so text typed at a mention's edge is not coloured until
                // the next pass recomputes the spans.
                text.setSpan(new MatchSpan(item), i, i + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * A private type, so colorMatches can tell its own spans apart from any other colour spans.
     */
    private class MatchSpan extends ForegroundColorSpan {
        final MentionItem item;

        MatchSpan(MentionItem item) {
            super(MATCH_COLOR);
            this.item = item;
        }
    }

    @Override
    public boolean performClick() {
        if (tagClickListener != null) {
            Editable editable = getEditableText();
            int pos = getSelectionStart();
            if (pos >= 0) {
                for (MatchSpan span : editable.getSpans(pos, pos, MatchSpan.class)) {
                    // Strict bounds: a cursor at a mention's edge does not count. For a span 3..8,
                    // positions 4 to 7 report the item, and only the first span found is reported.
                    if (editable.getSpanStart(span) < pos && pos < editable.getSpanEnd(span)) {
                        tagClickListener.onTagClick(span.item);
                        break;
                    }
                }
            }
        }
        // The base click runs whether or not a mention was hit.
        return super.performClick();
    }
}

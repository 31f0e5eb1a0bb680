package com.draleren.expressnews.comment.revision;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager;

import java.util.ArrayList;
import java.util.List;

import bus.RxBus;
import event.CommentRequestEvent;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import page.ClosePageEvent;
import uk.co.com.belvonor.android.R;

/**
 * A detail screen with its comments on a second page beside it. The subclass reads the item id
 * from the intent and builds the two pages. Both pages get this screen's event id
 * (currentPosition), with which events on the app bus name the screen they belong to; the
 * subclass sees every event first in handleEvent.
 */
public abstract class BaseDetailWithCommentActivity extends SlideBackAppCompatActivity {

    protected SlideBackCompatibleViewPager viewPager;
    protected int currentPosition;
    protected String currentId;
    private Disposable eventDisposable;
    private Fragment commentsPage;

    protected abstract String getDealId(Intent intent);

    protected abstract Fragment createDetailFragment(Intent intent, String id, int eventId);

    protected abstract Fragment createCommentFragment(Intent intent, String id, int eventId, Bundle extras);

    /**
     * Returns whether the event was for this screen and dealt with.
     */
    protected boolean handleEvent(Object event) {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_with_comment);
        viewPager = findViewById(R.id.detail_pager);
        currentPosition = hashCode();

        Intent intent = getIntent();
        currentId = getDealId(intent);
        List<Fragment> pages = new ArrayList<>();
        pages.add(createDetailFragment(intent, currentId, currentPosition));
        commentsPage = createCommentFragment(intent, currentId, currentPosition, intent.getExtras());
        if (commentsPage != null) {
            pages.add(commentsPage);
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        eventDisposable = RxBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);
    }

    /**
     * What handleEvent leaves: this screen's comment request turns to the comments page at the
     * comment, and the comments page's close turns back to the detail.
     */
    private void onEvent(Object event) {
        if (handleEvent(event)) {
            return;
        }
        if (event instanceof CommentRequestEvent && ((CommentRequestEvent) event).getEventId() == currentPosition) {
            CommentRequestEvent request = (CommentRequestEvent) event;
            if (commentsPage instanceof CommentsBaseFragment) {
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                ((CommentsBaseFragment<?>) commentsPage).scrollToComment(request.getReplyId(), request.isPostRequest());
            }
        } else if (event instanceof ClosePageEvent && ((ClosePageEvent) event).getPageId() == currentPosition) {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * On the comments page, back returns to the detail page first.
     */
    @Override
    public void onBackPressed() {
        if (viewPager != null && viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (eventDisposable != null) {
            eventDisposable.dispose();
        }
        super.onDestroy();
    }
}

/*
 * Hosts a user's collection list in a ViewPager2 and switches between browse, edit, pick and
 * folder-edit behaviour according to the page_type extra. Page 0 is a UserCollectionFragment found
 * by its pager tag "f0". A second FavoritesFragment page exists only in page type 0 outside lite
 * mode. The fragment's load and selection callbacks drive updateSelectionState and the enabled
 * state of the remove and move buttons. The remove button opens an AlbumActionDialog, which calls
 * back into the fragment. An RxBus subscription, made in onCreate and disposed in onDestroy,
 * applies delete, copy, update, move, favorites and folder events to the current list.
 */
package com.draleren.expressnews.user.collection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.belvonor.android.databinding.ActivityUserCollectionBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ConfirmDialog;
import com.mb.library.utils.TabIndicatorHelper2Kt;
import com.mb.library.utils.RecyclerUtils;
import com.draleren.expressnews.dataengine.user.model.FeedItem;
import com.draleren.expressnews.dataengine.user.model.CollectionItem;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter;
import com.draleren.expressnews.user.UserSession;

import app.collection.SelectFavoritesDialog;

import events.ItemDeletedEvent;
import collectionevent.FavoritesChangedEvent;
import collectionevent.ContentMovedEvent;
import collectionevent.ContentCopiedEvent;
import collectionevent.ContentUpdatedEvent;
import events.FolderContentRemovedEvent;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import bus.RxBus;

import config.FeatureFlags;

import uk.co.com.belvonor.android.R;

public class UserCollectionActivity extends SlideBackAppCompatActivity {
    int pageType; // 页面类型：0 收藏列表，1 编辑，2 选择，3 收藏夹内编辑
    /**
     * Read from the filter_type extra, defaulting to 1, and passed to the list fragment.
     */
    private int filterType;
    /**
     * Read from the collection_id extra. Delete and folder events are matched against it.
     */
    private String collectionId;
    // 搜索关键字
    private String keyword;
    private String userId; //当前登录用户Id

    private ActivityUserCollectionBinding binding;
    /**
     * The RxBus subscription. It lives from onCreate until onDestroy.
     */
    private Disposable eventDisposable;

    // 编辑模式
    private boolean editMode = false;

    /**
     * 获取当前收藏列表
     */
    private UserCollectionFragment getCollectionFragment() {
        // FragmentStateAdapter tags each fragment "f" plus its item id, which by default is the
        // position, so "f0" is page 0. The result is null before the pager has created that page.
        Fragment fragment = getSupportFragmentManager().
                findFragmentByTag("f0");
        if (fragment instanceof UserCollectionFragment) {
            return (UserCollectionFragment) fragment;
        }
        return null;
    }

    private UserCollectionFragment createCollectionFragment() {
        // The pager adapter calls this for position 0, so the fragment gets whatever state the
        // activity holds at that moment.
        UserCollectionFragment collectionFragment = UserCollectionFragment.newInstance(this.userId,
                filterType, pageType, collectionId, keyword);
        collectionFragment.setOnDataLoadListener(this::onCollectionDataLoaded);
        // A long press opens another edit instance of this activity.
        collectionFragment.setOnDataLongClickListener(item -> openEditActivity(collectionFragment, item));
        // 这里需要处理Adapter扩散过来的数据选择行为
        collectionFragment.setOnDataSelectStateChangeListener(new UserCollectionBaseAdapter.OnDataSelectStateChangeListener() {

            @Override
            public void onSelected(CollectionItem item) {
                // Page type 2 passes the choice straight to the fragment as a pick, without
                // touching the edit bar.
                if (pageType == 2) {
                    collectionFragment.pickItem(item);
                } else {
                    HashMap<String, CollectionItem> selectItems = collectionFragment.getSelectedItems();
                    boolean hasItems = selectItems != null && !selectItems.isEmpty();
                    // 选择一项，那么就可以执行删除操作了
                    binding.removeButton.setEnabled(hasItems);
                    binding.moveButton.setEnabled(hasItems);
                    // For example, 3 of 5 items selected gives the count text for 3 and an
                    // unselected checkbox, and it enables both buttons.
                    updateSelectionState(true, collectionFragment.isAllSelected(), hasItems ? selectItems.size() : 0);
                }
            }

            @Override
            public void onDeselected(CollectionItem item) {
                if (pageType == 2) {
                    collectionFragment.unpickItem(item);
                } else {

                    // 取消一项，修正一下数目
                    updateSelectionState(true, false, collectionFragment.getSelectedItems() != null ? collectionFragment.getSelectedItems().size() : 0);
                    HashMap<String, CollectionItem> selectItems = collectionFragment.getSelectedItems();
                    boolean hasItems = selectItems != null && !selectItems.isEmpty();
                    binding.removeButton.setEnabled(hasItems);
                    binding.moveButton.setEnabled(hasItems);
                }
            }
        });
        // If setEditMode ran before the pager created this fragment, getCollectionFragment
        // returned null then, so the current mode is applied here instead.
        collectionFragment.setEditMode(editMode);
        return collectionFragment;
    }

    private void onCollectionDataLoaded(UserCollectionFragment fragment) {
        // Outside edit mode, loads leave the edit bar untouched. In edit mode, an empty list hides
        // the bar and disables select-all.
        if (editMode) {
            List<FeedItem> items = fragment.getDataList();
            boolean hasItems = items != null && !items.isEmpty();
            binding.editBar.setVisibility(hasItems ? View.VISIBLE : View.GONE);
            binding.selectAllCheckbox.setEnabled(hasItems);
            binding.selectAllText.setEnabled(hasItems);
            int selectCount = fragment.getSelectedItems() != null ? fragment.getSelectedItems().size() : 0;
            updateSelectionState(hasItems, fragment.isAllSelected(), selectCount);
        }
    }

    private void openEditActivity(UserCollectionFragment fragment, CollectionItem item) {
        // Opens only when not already editing. page_type 1 makes the new instance enter edit mode
        // in initView. The new instance inherits the filter type and keyword but receives no
        // collection_id.
        if (!editMode) {
            Intent intent = new Intent(UserCollectionActivity.this,
                    UserCollectionActivity.class);
            intent.putExtra("edit_mode", true);
            intent.putExtra("filter_type", fragment.getFilterType());
            intent.putExtra("page_type", 1);
            intent.putExtra("keyword", fragment.getKeyword());
            startActivity(intent);
        }
    }

    /**
     * 处理收藏相关事件
     *
     * @param event 事件
     */
    private void onEventReceived(Object event) throws Throwable {
        // Events that arrive before page 0 exists are dropped.
        UserCollectionFragment collectionFragment = getCollectionFragment();
        if (collectionFragment == null) {
            return;
        }
        // 取消收藏要移除数据
        if (event instanceof ItemDeletedEvent) {
            ItemDeletedEvent deletedEvent = (ItemDeletedEvent) event;
            // 已经删除的数据
            List<CollectionItem> itemIds = deletedEvent.getItems();
            // 当前专辑和事件专辑不一致，直接忽略
            if (!TextUtils.equals(deletedEvent.collectionId, collectionId)) {
                return;
            }
            collectionFragment.removeItems(itemIds);
            // Only the edit pages recompute the bar and buttons. For example, deleting the last
            // item hides the bar and disables both buttons.
            if (pageType == 3
                    || pageType == 1) {
                boolean hasItems = collectionFragment.getDataList() != null && !collectionFragment.getDataList().isEmpty();
                binding.editBar.setVisibility(hasItems ? View.VISIBLE : View.GONE);
                int selectCount = collectionFragment.getSelectedItems() != null ? collectionFragment.getSelectedItems().size() : 0;
                updateSelectionState(hasItems, collectionFragment.isAllSelected(), selectCount);
                if (!hasItems) {
                    binding.removeButton.setEnabled(false);
                    binding.moveButton.setEnabled(false);
                } else {
                    HashMap<String, CollectionItem> collectionItemHashMap = collectionFragment.getSelectedItems();
                    boolean isEmpty = collectionItemHashMap == null || collectionItemHashMap.isEmpty();
                    binding.removeButton.setEnabled(!isEmpty);
                    binding.moveButton.setEnabled(!isEmpty);
                }
            }
        } else if (event instanceof ContentCopiedEvent) {
            // 多条数据复制完毕
            collectionFragment.onItemsCopied(((ContentCopiedEvent) event).getData());
        } else if (event instanceof ContentUpdatedEvent) {
            // 内容做了修改
            ContentUpdatedEvent updatedEvent = (ContentUpdatedEvent) event;
            collectionFragment.onItemsUpdated(updatedEvent.getData());
        } else if (event instanceof ContentMovedEvent) {
            // 内容被移动
            collectionFragment.onItemsMoved(((ContentMovedEvent) event).getData());
        } else if (event instanceof FavoritesChangedEvent) {
            // 收藏夹变更后退出编辑模式
            FavoritesChangedEvent favoritesChangedEvent = (FavoritesChangedEvent) event;
            // Only page type 1 leaves edit mode when favorites change. setEditMode also restores
            // slide-back.
            if (favoritesChangedEvent.isChanged()) {
                if (pageType == 1) {
                    setEditMode(false);
                }
            }
        } else if (event instanceof FolderContentRemovedEvent) {
            // 事件涉及当前专辑时刷新
            FolderContentRemovedEvent removedEvent = (FolderContentRemovedEvent) event;
            // A page without a collection id never refreshes on this event.
            if (collectionId != null && removedEvent.getFolderIds().contains(collectionId)) {
                collectionFragment.refresh();
            }
        }
    }

    private void onAlbumSelected(SelectFavoritesDialog dialog, View view) {
        UserCollectionFragment fragment = getCollectionFragment();
        if (fragment != null) {
            // The selected items are moved to every folder id chosen in the picker.
            fragment.moveSelectedTo(dialog.getSelectedIds());
        }
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onCloseClick(View view) {
        // 收藏夹内编辑时先交给列表处理返回
        if (3 == pageType) {
            UserCollectionFragment fragment = getCollectionFragment();
            // In a folder, the fragment may consume the back action. If it does not, the screen
            // closes. If the fragment is missing, the click does nothing.
            if (fragment != null && !fragment.handleBack()) {
                finish();
            }
        } else {
            finish();
        }
    }

    private void onToggleSelectAllClick(View view) {
        toggleSelectAll();
    }

    private void onSelectAllTextClick(View view) {
        toggleSelectAll();
    }

    private void onRemoveClick(View view) {
        UserCollectionFragment fragment = getCollectionFragment();
        if (fragment == null) {
            return;
        }
        // The dialog is created with this activity so that its confirm action can read pageType.
        ConfirmDialog confirmDialog = new AlbumActionDialog(this, this, fragment);
        confirmDialog.setTitleVisibility(View.GONE);

        HashMap<String, CollectionItem> selectItems = fragment.getSelectedItems();
        // When nothing is selected, no dialog is shown.
        if (selectItems == null || selectItems.isEmpty()) {
            return;
        }
        if (pageType == 3) {
            // 收藏夹内删除
            confirmDialog.setMessageText(getString(R.string.conform_remove_album_content, selectItems.size()));
        } else {
            confirmDialog.setMessageText("确定要取消收藏？");
        }
        // Button labels follow the app's language setting.
        confirmDialog.setConfirmText(AppPrefs.isChinese(this) ? "确认" : "OK");
        confirmDialog.setCancelText(AppPrefs.isChinese(this) ? "取消" : "Cancel");
        confirmDialog.showDialog();
    }

    private void onMoveClick(View view) {
        showAlbumPicker();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN is examined, so the keyboard check runs once per touch gesture.
            RecyclerUtils.hideSoftInputOnTouch(ev, getCurrentFocus(), this);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showAlbumPicker() {
        // The picker receives the current collection id.
        SelectFavoritesDialog selectFavoritesDialog = new SelectFavoritesDialog(this, collectionId);
        selectFavoritesDialog.setDoneClickListener(view ->
                onAlbumSelected(selectFavoritesDialog, view));
        selectFavoritesDialog.show();
    }

    private void toggleSelectAll() {
        UserCollectionFragment fragment = getCollectionFragment();
        if (fragment == null) {
            return;
        }
        // The checkbox's selected state is the all-selected flag set by updateSelectionState. When
        // every item is selected, a click clears the selection; otherwise it selects everything.
        boolean selected = binding.selectAllCheckbox.isSelected();
        if (selected) {
            binding.removeButton.setEnabled(false);
            binding.moveButton.setEnabled(false);
            fragment.selectAll(false);
        } else {
            binding.removeButton.setEnabled(true);
            binding.moveButton.setEnabled(true);
            fragment.selectAll(true);
        }
        HashMap<String, CollectionItem> selectItems = fragment.getSelectedItems();
        // The labels and checkbox are read back from the fragment, not inferred from the toggle.
        updateSelectionState(true, fragment.isAllSelected(), selectItems != null ? selectItems.size() : 0);
    }

    private void setEditMode(boolean newEditMode) {
        // Repeated calls with the same mode do nothing, so bar visibility and labels are not
        // reset.
        if (this.editMode == newEditMode) {
            return;
        }
        this.editMode = newEditMode;
        if (newEditMode) {
            // Slide-back is turned off while editing and turned back on when editing ends.
            setSlideBackEnabled(false);
        } else {
            setSlideBackEnabled(true);
        }
        binding.editBar.setVisibility(newEditMode ? View.VISIBLE : View.GONE);

        UserCollectionFragment fragment = getCollectionFragment();
        if (fragment != null) {

            fragment.setEditMode(newEditMode);
            // Only entering edit mode refreshes the selection labels.
            if (newEditMode) {
                boolean hasData = fragment.getDataList() != null && !fragment.getDataList().isEmpty();
                int selectCount = fragment.getSelectedItems() != null ? fragment.getSelectedItems().size() : 0;
                updateSelectionState(hasData, fragment.isAllSelected(), selectCount);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityUserCollectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        if (SystemBarsKt.hasStatusBar(this)) {
            View statusView = binding.titleBar;
            ViewGroup.LayoutParams layoutParams = statusView.getLayoutParams();
            // The title bar grows by the status bar height and is padded by that amount, so its
            // contents sit below the status bar.
            layoutParams.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            statusView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        userId = UserSession.getUserId();
        // Events are handled on the main thread. Under RxJava rules, an exception thrown by
        // onEventReceived ends this subscription, and its stack trace is printed.
        eventDisposable = RxBus
                .getDefault()
                .toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onEventReceived,
                        Throwable::printStackTrace
                );

        Intent intent = getIntent();
        // These defaults apply when an extra is absent: page type 0, filter type 1.
        pageType = intent.getIntExtra("page_type", 0);
        filterType = intent.getIntExtra("filter_type", 1);
        collectionId = intent.getStringExtra("collection_id");
        keyword = intent.getStringExtra("keyword");
        // This must run after the extras are read, because initView branches on pageType.
        initView();
    }

    @Override
    protected void onDestroy() {
        if (eventDisposable != null) {
            // Disposing the subscription stops events from reaching a destroyed binding.
            eventDisposable.dispose();
            eventDisposable = null;
        }
        super.onDestroy();
    }


    @Override
    protected void initView() {
        binding.backButton.setOnClickListener(this::onBackClick);
        FragmentStateAdapter pagerAdapter = new FragmentStateAdapter(this) {

            @NonNull
            @Override
            public Fragment createFragment(int position) {
                if (position == 0) {
                    return createCollectionFragment();
                }
                return FavoritesFragment.newInstance();
            }

            @Override
            public int getItemCount() {
                // Two pages exist only in page type 0 outside lite mode. This condition must stay
                // in step with the titles below.
                if (pageType == 0 && !FeatureFlags.liteMode) {
                    // 有两个部分
                    return 2;
                }
                return 1;
            }
        };
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 仅第一页允许滑动返回
                if (!editMode) {
                    setSlideBackEnabled(position == 0);
                }
            }
        });

        String[] titles;
        // This is the same condition as getItemCount, so there is exactly one title per page.
        if (pageType == 0 && !FeatureFlags.liteMode) {
            titles = new String[2];
            titles[0] = "我的收藏";
            titles[1] = "收藏夹";
        } else {

            titles = new String[1];
            titles[0] = "我的收藏";
        }
        TabIndicatorHelper2Kt.setupStringTitles(binding.tabLayout, binding.viewPager, titles, false, 0, null);


        // 页面类型的处理
        if (pageType == 0 || pageType == 2) {
            // 展示基础按钮即可
            setSlideBackEnabled(true);
            // Page types 0 and 2 never show the edit bar. Type 2 also swaps the tabs and the
            // cancel button for the picker title.
            binding.editBar.setVisibility(View.GONE);
            if (pageType == 2) {
                // 选择模式：隐藏标签和关闭按钮
                binding.tabLayout.setVisibility(View.GONE);
                binding.cancelButton.setVisibility(View.GONE);
                binding.pickerTitle.setVisibility(View.VISIBLE);
            }
        } else {
            // Every other page type edits: cancel replaces back, the tabs are hidden, and both
            // buttons start disabled until something is selected.
            binding.backButton.setVisibility(View.GONE);
            binding.tabLayout.setVisibility(View.GONE);
            binding.cancelButton.setVisibility(View.VISIBLE);
            binding.cancelButton.setOnClickListener(this::onCloseClick);
            binding.selectAllCheckbox.setOnClickListener(this::onToggleSelectAllClick);
            binding.selectAllText.setOnClickListener(this::onSelectAllTextClick);
            // 删除按钮初始化一下
            binding.removeButton.setEnabled(false);
            binding.moveButton.setEnabled(false);
            binding.removeButton.setOnClickListener(this::onRemoveClick);
            binding.editBar.setVisibility(View.GONE);

            // Only folder editing relabels the remove button and shows the move button. After this
            // branch, every editing page enters edit mode.
            if (pageType == 3) {
                // 收藏夹下的编辑，初始化一次
                binding.removeButton.setText("移除");
                binding.moveButton.setVisibility(View.VISIBLE);
                binding.moveButton.setOnClickListener(this::onMoveClick);
            }
            // 进入编辑模式
            setEditMode(true);
        }
    }

    /**
     * 更新选择状态
     *
     * @param hasItems  存在数据，没有数据的时候，是不能操作的。
     * @param selectAll 全选
     * @param count     数目
     */
    private void updateSelectionState(boolean hasItems, boolean selectAll, int count) {
        // For example, data with 2 selected shows the count text for 2. A count of 0 shows the
        // select-all text. With no data, the checkbox is cleared and both select-all controls are
        // disabled.
        String selectText;
        if (hasItems && count > 0) {
            selectText = getString(R.string.dm_select_count, count);
        } else {
            selectText = getString(R.string.dm_select_all);
        }
        binding.selectAllText.setText(selectText);
        binding.selectAllCheckbox.setSelected(hasItems && selectAll);
        binding.selectAllCheckbox.setEnabled(hasItems);
        binding.selectAllText.setEnabled(hasItems);
    }
}

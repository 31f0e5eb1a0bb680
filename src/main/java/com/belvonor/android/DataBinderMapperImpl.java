/*
 * Turns the root view of an inflated layout into the generated binding object for that layout, and
 * answers the reverse lookups that the data-binding runtime asks of a module mapper. A framework
 * R.layout id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into a dense internal id from
 * 1 to 162. getDataBinder then picks one of four createBindingGroup methods from that id, and
 * inside it compares the root view's tag string with a fixed value before constructing the
 * matching BindingImpl. getLayoutId goes the other way, from a tag string to the resource id,
 * through InnerLayoutIdLookup. convertBrIdToString maps the seven binding-variable ids to their
 * names through InnerBrLookup. Every table is static, filled once during class or holder-class
 * initialization and only read afterwards, so when a layout is added or removed the constant, the
 * lookup entry, the switch case and the tag string must be kept in step.
 */
package com.belvonor.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.belvonor.android.databinding.ActivityBrandStoreCategoryListBindingImpl;
import com.belvonor.android.databinding.ActivityCdnEdgeServerBindingImpl;
import com.belvonor.android.databinding.ActivityEditRuleBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationGoodsLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationLocalLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityEvaluationReportLayoutBindingImpl;
import com.belvonor.android.databinding.ActivityHotHushSetBindingImpl;
import com.belvonor.android.databinding.ActivityMessageDetailListBindingImpl;
import com.belvonor.android.databinding.ActivityPreferenceBindingImpl;
import com.belvonor.android.databinding.ActivityPushSetBindingImpl;
import com.belvonor.android.databinding.ActivityRankHomeBindingImpl;
import com.belvonor.android.databinding.ActivityRuleListBindingImpl;
import com.belvonor.android.databinding.ActivitySearchCommonContainerLayoutBindingImpl;
import com.belvonor.android.databinding.ActivitySearchMultiV2LayoutBindingImpl;
import com.belvonor.android.databinding.ActivityShareHotCommentWallBindingImpl;
import com.belvonor.android.databinding.ActivitySpCategoryListBindingImpl;
import com.belvonor.android.databinding.ActivitySpCategraySelectResultBindingImpl;
import com.belvonor.android.databinding.ActivitySpContentListBindingImpl;
import com.belvonor.android.databinding.ActivitySpHotListBindingImpl;
import com.belvonor.android.databinding.ActivitySpSelectBrandStoreBindingImpl;
import com.belvonor.android.databinding.ActivitySubjectAdDetailBindingImpl;
import com.belvonor.android.databinding.BottomSheetOpenWechatBindingImpl;
import com.belvonor.android.databinding.BuyGoodsRecyclerItemBindingImpl;
import com.belvonor.android.databinding.CommentItemBindingImpl;
import com.belvonor.android.databinding.DialogCommentLongClickMenuLayoutBindingImpl;
import com.belvonor.android.databinding.DialogImageCaptchForSmsBindingImpl;
import com.belvonor.android.databinding.DialogSelectCategoryBindingImpl;
import com.belvonor.android.databinding.DialogSelectStoreBindingImpl;
import com.belvonor.android.databinding.DialogSubscribeKeywordLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentCommonNormalListLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentDealSearchBindingImpl;
import com.belvonor.android.databinding.FragmentGuideSearchBindingImpl;
import com.belvonor.android.databinding.FragmentLocalHomeBindingImpl;
import com.belvonor.android.databinding.FragmentRankHomeBindingImpl;
import com.belvonor.android.databinding.FragmentRankSpBindingImpl;
import com.belvonor.android.databinding.FragmentRankUgcHomeBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexDealLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexDealV2LayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexGuideLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexSkuLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchIndexUgcLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchOnlyUserLayoutBindingImpl;
import com.belvonor.android.databinding.FragmentSearchSingleProBindingImpl;
import com.belvonor.android.databinding.FragmentSingleProductHomeBindingImpl;
import com.belvonor.android.databinding.FragmentSpCategoryListBindingImpl;
import com.belvonor.android.databinding.FragmentUgcSearchBindingImpl;
import com.belvonor.android.databinding.GriditemSubPribenexItemBindingImpl;
import com.belvonor.android.databinding.ItemBrandStoreBindingImpl;
import com.belvonor.android.databinding.ItemHotBrandStoreCategoryBindingImpl;
import com.belvonor.android.databinding.ItemLocalBizBindingImpl;
import com.belvonor.android.databinding.ItemMessageTopicNomalBindingImpl;
import com.belvonor.android.databinding.ItemPribeNexExploreAdBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageHeaderBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpBindingImpl;
import com.belvonor.android.databinding.ItemPushMessageSpSubjectBindingImpl;
import com.belvonor.android.databinding.ItemQuickEntranceBindingImpl;
import com.belvonor.android.databinding.ItemRankCategoryBindingImpl;
import com.belvonor.android.databinding.ItemRuleCategoryBindingImpl;
import com.belvonor.android.databinding.ItemRuleListBindingImpl;
import com.belvonor.android.databinding.ItemRuleSuggestBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHOneViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionAmazonViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchEntryViewBindingImpl;
import com.belvonor.android.databinding.ItemSearchEveryoneSearchLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchOnekeySubscribeLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchSpSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchUgcSingleItemLayoutBindingImpl;
import com.belvonor.android.databinding.ItemSearchUserV2ResultBindingImpl;
import com.belvonor.android.databinding.ItemSearchUserV2TalentOrOfficialBindingImpl;
import com.belvonor.android.databinding.ItemSingleProductRecommendSubjectBindingImpl;
import com.belvonor.android.databinding.ItemSingleProductSubjectNewBindingImpl;
import com.belvonor.android.databinding.ItemSpBrandStoreBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListFirstBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListSecondBindingImpl;
import com.belvonor.android.databinding.ItemSpCategoryListThirdBindingImpl;
import com.belvonor.android.databinding.ItemSpChosenBindingImpl;
import com.belvonor.android.databinding.ItemSpDetailProductEachBindingImpl;
import com.belvonor.android.databinding.ItemSpRecycleAndMoreBindingImpl;
import com.belvonor.android.databinding.ItemSpSortBindingImpl;
import com.belvonor.android.databinding.ItemSubjectGapBindingImpl;
import com.belvonor.android.databinding.ItemSubjectPribenexSpBindingImpl;
import com.belvonor.android.databinding.ItemTrendGiftBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2ActivityLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2HotSpLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2LocalBizLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PostAndGuideLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2PublicTestLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2RewardProductLayoutBindingImpl;
import com.belvonor.android.databinding.ItemViewTopicV2SpSubjectDetailLayoutBindingImpl;
import com.belvonor.android.databinding.LayoutCaptureDealCommentBindingImpl;
import com.belvonor.android.databinding.LayoutCommentTxtIconBindingImpl;
import com.belvonor.android.databinding.LayoutRuleListNoDataBindingImpl;
import com.belvonor.android.databinding.LayoutRulePopBindingImpl;
import com.belvonor.android.databinding.LayoutSearchDealHeaderBindingImpl;
import com.belvonor.android.databinding.LayoutSearchFilterAllBindingImpl;
import com.belvonor.android.databinding.LayoutSearchFilterSortBindingImpl;
import com.belvonor.android.databinding.LayoutSearchResultDealFilterBindingImpl;
import com.belvonor.android.databinding.LayoutSearchResultSpFilterBindingImpl;
import com.belvonor.android.databinding.LayoutSearchResultUgcFilterBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleBindingImpl;
import com.belvonor.android.databinding.LayoutSearchTitleForResultBindingImpl;
import com.belvonor.android.databinding.ListItemHotCommentsWallItemLayoutBindingImpl;
import com.belvonor.android.databinding.LocalCategoryFragmentBindingImpl;
import com.belvonor.android.databinding.LocalHomeTitleLayoutBindingImpl;
import com.belvonor.android.databinding.MessageItemCommentBindingImpl;
import com.belvonor.android.databinding.NewsMsgListLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushMsgMainLayoutBindingImpl;
import com.belvonor.android.databinding.NewsPushRuleSourceLayoutBindingImpl;
import com.belvonor.android.databinding.PopTitleMenuBindingImpl;
import com.belvonor.android.databinding.PtrToRefreshRecycler4BindingImpl;
import com.belvonor.android.databinding.PtrToRefreshRecycler5BindingImpl;
import com.belvonor.android.databinding.SearchCommonNoMoreItemLayoutBindingImpl;
import com.belvonor.android.databinding.SearchDealRankItemBindingImpl;
import com.belvonor.android.databinding.SearchRankListMoreBindingImpl;
import com.belvonor.android.databinding.SearchSpRankItemBindingImpl;
import com.belvonor.android.databinding.SearchUgcRankItemBindingImpl;
import com.belvonor.android.databinding.SingleproductEveryoneSearchChildItemViewBindingImpl;
import com.belvonor.android.databinding.SingleproductEveryoneSearchItemBindingImpl;
import com.belvonor.android.databinding.SingleproductRecyclerItemBindingImpl;
import com.belvonor.android.databinding.SmartRefreshLayoutBindingImpl;
import com.belvonor.android.databinding.SpDetailLayoutBindingImpl;
import com.belvonor.android.databinding.TagTagItemBindingImpl;
import com.belvonor.android.databinding.UserFollowWidgetLayoutBindingImpl;
import com.belvonor.android.databinding.UserProfileHeaderViewBindingImpl;
import com.belvonor.android.databinding.ViewCommentReportErrorTextItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleHItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonArticleStaggeredItemBindingImpl;
import com.belvonor.android.databinding.ViewCommonSimpleTextItemBindingImpl;
import com.belvonor.android.databinding.ViewDrawableCenterTextViewLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCategoryChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListNormalItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationChildListRadiusItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationCityChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCategoryFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalCityFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterFlexItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalFilterItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationLocalStoreFilterLayoutBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationStoreChildItemBindingImpl;
import com.belvonor.android.databinding.ViewEvaluationTitleItemBindingImpl;
import com.belvonor.android.databinding.ViewLayoutEvaluationFilterGoodsBindingImpl;
import com.belvonor.android.databinding.ViewLoadingEmptyUiBindingImpl;
import com.belvonor.android.databinding.ViewLoadingErrUiBindingImpl;
import com.belvonor.android.databinding.ViewPostMentionDealItemBindingImpl;
import com.belvonor.android.databinding.ViewPushExcludedCategoryAddItemLayoutBindingImpl;
import com.belvonor.android.databinding.ViewPushExcludedCategoryFlexItemLayoutBindingImpl;
import com.belvonor.android.databinding.ViewQuickCommentTextItemBindingImpl;
import com.belvonor.android.databinding.ViewSubscribeRecommendTagFlexItemBindingImpl;
import com.belvonor.android.databinding.ViewTitleBarSimpleBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids are numbered densely from 1 upward, and 0 is left unused. SparseIntArray.get
   * returns 0 for a key it does not hold, and getDataBinder reads any result that is not above 0
   * as an unknown layout; an internal id of 0 would therefore be indistinguishable from a miss.
   * Each constant's value also fixes which createBindingGroup method builds it, through (id - 1) /
   * 50. This one, 1, gives (1 - 1) / 50 = 0 and is built in createBindingGroup1.
   */
  private static final int LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST = 1;

  private static final int LAYOUT_ACTIVITYCDNEDGESERVER = 2;

  private static final int LAYOUT_ACTIVITYEDITRULE = 3;

  private static final int LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT = 5;

  private static final int LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYHOTHUSHSET = 7;

  private static final int LAYOUT_ACTIVITYMESSAGEDETAILLIST = 8;

  private static final int LAYOUT_ACTIVITYPREFERENCE = 9;

  private static final int LAYOUT_ACTIVITYPUSHSET = 10;

  private static final int LAYOUT_ACTIVITYRANKHOME = 11;

  private static final int LAYOUT_ACTIVITYRULELIST = 12;

  private static final int LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT = 13;

  private static final int LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT = 14;

  private static final int LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL = 15;

  private static final int LAYOUT_ACTIVITYSPCATEGORYLIST = 16;

  private static final int LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT = 17;

  private static final int LAYOUT_ACTIVITYSPCONTENTLIST = 18;

  private static final int LAYOUT_ACTIVITYSPHOTLIST = 19;

  private static final int LAYOUT_ACTIVITYSPSELECTBRANDSTORE = 20;

  private static final int LAYOUT_ACTIVITYSUBJECTADDETAIL = 21;

  private static final int LAYOUT_BOTTOMSHEETOPENWECHAT = 22;

  private static final int LAYOUT_BUYGOODSRECYCLERITEM = 23;

  /**
   * Used in the worked trace of getDataBinder: R.layout.comment_item is stored against 24, and (24
   * - 1) / 50 = 0 routes it to createBindingGroup1, which checks for the tag
   * layout/comment_item_0.
   */
  private static final int LAYOUT_COMMENTITEM = 24;

  private static final int LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT = 25;

  private static final int LAYOUT_DIALOGIMAGECAPTCHFORSMS = 26;

  private static final int LAYOUT_DIALOGSELECTCATEGORY = 27;

  private static final int LAYOUT_DIALOGSELECTSTORE = 28;

  private static final int LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT = 29;

  private static final int LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT = 30;

  private static final int LAYOUT_FRAGMENTDEALSEARCH = 31;

  private static final int LAYOUT_FRAGMENTGUIDESEARCH = 32;

  private static final int LAYOUT_FRAGMENTLOCALHOME = 33;

  private static final int LAYOUT_FRAGMENTRANKHOME = 34;

  private static final int LAYOUT_FRAGMENTRANKSP = 35;

  private static final int LAYOUT_FRAGMENTRANKUGCHOME = 36;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT = 37;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT = 38;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT = 39;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT = 40;

  private static final int LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT = 41;

  private static final int LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT = 42;

  private static final int LAYOUT_FRAGMENTSEARCHSINGLEPRO = 43;

  private static final int LAYOUT_FRAGMENTSINGLEPRODUCTHOME = 44;

  private static final int LAYOUT_FRAGMENTSPCATEGORYLIST = 45;

  private static final int LAYOUT_FRAGMENTUGCSEARCH = 46;

  /**
   * The static block pairs this constant with R.layout.griditem_sub_pribenex_item.
   * createBindingGroup1 builds GriditemSubPribenexItemBindingImpl for it. Its tag check uses the
   * resource name, not the spelling of this constant.
   */
  private static final int LAYOUT_GRIDITEMSUBMOONSHOWITEM = 47;

  private static final int LAYOUT_ITEMBRANDSTORE = 48;

  private static final int LAYOUT_ITEMHOTBRANDSTORECATEGORY = 49;

  /**
   * Value 50 is the last id of the first group: (50 - 1) / 50 = 0, so it still goes to
   * createBindingGroup1, whose switch ends with this case.
   */
  private static final int LAYOUT_ITEMLOCALBIZ = 50;

  /**
   * Value 51 opens the second group: (51 - 1) / 50 = 1 selects createBindingGroup2, whose switch
   * starts with this constant.
   */
  private static final int LAYOUT_ITEMMESSAGETOPICNOMAL = 51;

  /**
   * The static block pairs this constant with R.layout.item_moon_show_explore_ad. For a matching
   * tag, createBindingGroup2 builds ItemPribeNexExploreAdBindingImpl.
   */
  private static final int LAYOUT_ITEMMOONSHOWEXPLOREAD = 52;

  private static final int LAYOUT_ITEMPUSHMESSAGE = 53;

  private static final int LAYOUT_ITEMPUSHMESSAGEHEADER = 54;

  private static final int LAYOUT_ITEMPUSHMESSAGESP = 55;

  private static final int LAYOUT_ITEMPUSHMESSAGESPSUBJECT = 56;

  private static final int LAYOUT_ITEMQUICKENTRANCE = 57;

  private static final int LAYOUT_ITEMRANKCATEGORY = 58;

  private static final int LAYOUT_ITEMRULECATEGORY = 59;

  private static final int LAYOUT_ITEMRULELIST = 60;

  private static final int LAYOUT_ITEMRULESUGGEST = 61;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW = 62;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW = 63;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW = 64;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW = 65;

  private static final int LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW = 66;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW = 67;

  private static final int LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT = 68;

  private static final int LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT = 69;

  private static final int LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT = 70;

  private static final int LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT = 71;

  private static final int LAYOUT_ITEMSEARCHUSERV2RESULT = 72;

  private static final int LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL = 73;

  private static final int LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT = 74;

  private static final int LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW = 75;

  private static final int LAYOUT_ITEMSPBRANDSTORE = 76;

  private static final int LAYOUT_ITEMSPCATEGORY = 77;

  private static final int LAYOUT_ITEMSPCATEGORYLISTFIRST = 78;

  private static final int LAYOUT_ITEMSPCATEGORYLISTSECOND = 79;

  private static final int LAYOUT_ITEMSPCATEGORYLISTTHIRD = 80;

  private static final int LAYOUT_ITEMSPCHOSEN = 81;

  private static final int LAYOUT_ITEMSPDETAILPRODUCTEACH = 82;

  private static final int LAYOUT_ITEMSPRECYCLEANDMORE = 83;

  private static final int LAYOUT_ITEMSPSORT = 84;

  private static final int LAYOUT_ITEMSUBJECTGAP = 85;

  /**
   * The static block pairs this constant with R.layout.item_subject_pribenex_sp.
   * createBindingGroup2 builds ItemSubjectPribenexSpBindingImpl when the tag is
   * layout/item_subject_pribenex_sp_0.
   */
  private static final int LAYOUT_ITEMSUBJECTMOONSHOWSP = 86;

  private static final int LAYOUT_ITEMTRENDGIFT = 87;

  private static final int LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT = 88;

  private static final int LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT = 89;

  private static final int LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT = 90;

  private static final int LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT = 91;

  private static final int LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT = 92;

  private static final int LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT = 93;

  private static final int LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT = 94;

  private static final int LAYOUT_LAYOUTCAPTUREDEALCOMMENT = 95;

  private static final int LAYOUT_LAYOUTCOMMENTTXTICON = 96;

  private static final int LAYOUT_LAYOUTRULELISTNODATA = 97;

  private static final int LAYOUT_LAYOUTRULEPOP = 98;

  private static final int LAYOUT_LAYOUTSEARCHDEALHEADER = 99;

  /**
   * Value 100 is the last id of the second group: (100 - 1) / 50 = 1, so createBindingGroup2 still
   * handles it.
   */
  private static final int LAYOUT_LAYOUTSEARCHFILTERALL = 100;

  /**
   * Value 101 opens the third group: (101 - 1) / 50 = 2 selects createBindingGroup3.
   */
  private static final int LAYOUT_LAYOUTSEARCHFILTERSORT = 101;

  private static final int LAYOUT_LAYOUTSEARCHRESULTDEALFILTER = 102;

  private static final int LAYOUT_LAYOUTSEARCHRESULTSPFILTER = 103;

  private static final int LAYOUT_LAYOUTSEARCHRESULTUGCFILTER = 104;

  private static final int LAYOUT_LAYOUTSEARCHTITLE = 105;

  private static final int LAYOUT_LAYOUTSEARCHTITLEFORRESULT = 106;

  private static final int LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT = 107;

  private static final int LAYOUT_LOCALCATEGORYFRAGMENT = 108;

  private static final int LAYOUT_LOCALHOMETITLELAYOUT = 109;

  private static final int LAYOUT_MESSAGEITEMCOMMENT = 110;

  private static final int LAYOUT_NEWSMSGLISTLAYOUT = 111;

  private static final int LAYOUT_NEWSPUSHMSGMAINLAYOUT = 112;

  private static final int LAYOUT_NEWSPUSHRULESOURCELAYOUT = 113;

  private static final int LAYOUT_POPTITLEMENU = 114;

  private static final int LAYOUT_PTRTOREFRESHRECYCLER4 = 115;

  private static final int LAYOUT_PTRTOREFRESHRECYCLER5 = 116;

  private static final int LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT = 117;

  private static final int LAYOUT_SEARCHDEALRANKITEM = 118;

  private static final int LAYOUT_SEARCHRANKLISTMORE = 119;

  private static final int LAYOUT_SEARCHSPRANKITEM = 120;

  private static final int LAYOUT_SEARCHUGCRANKITEM = 121;

  private static final int LAYOUT_SINGLEPRODUCTEVERYONESEARCHCHILDITEMVIEW = 122;

  private static final int LAYOUT_SINGLEPRODUCTEVERYONESEARCHITEM = 123;

  private static final int LAYOUT_SINGLEPRODUCTRECYCLERITEM = 124;

  private static final int LAYOUT_SMARTREFRESHLAYOUT = 125;

  private static final int LAYOUT_SPDETAILLAYOUT = 126;

  private static final int LAYOUT_TAGTAGITEM = 127;

  private static final int LAYOUT_USERFOLLOWWIDGETLAYOUT = 128;

  private static final int LAYOUT_USERPROFILEHEADERVIEW = 129;

  private static final int LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM = 130;

  private static final int LAYOUT_VIEWCOMMONARTICLEHITEM = 131;

  private static final int LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM = 132;

  private static final int LAYOUT_VIEWCOMMONSIMPLETEXTITEM = 133;

  private static final int LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT = 134;

  private static final int LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM = 135;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM = 136;

  private static final int LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM = 137;

  private static final int LAYOUT_VIEWEVALUATIONCITYCHILDITEM = 138;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT = 139;

  private static final int LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT = 140;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM = 141;

  private static final int LAYOUT_VIEWEVALUATIONLOCALFILTERITEM = 142;

  private static final int LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT = 143;

  private static final int LAYOUT_VIEWEVALUATIONSTORECHILDITEM = 144;

  private static final int LAYOUT_VIEWEVALUATIONTITLEITEM = 145;

  private static final int LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS = 146;

  private static final int LAYOUT_VIEWLOADINGEMPTYUI = 147;

  private static final int LAYOUT_VIEWLOADINGERRUI = 148;

  private static final int LAYOUT_VIEWPOSTMENTIONDEALITEM = 149;

  /**
   * Value 150 is the last id of the third group: (150 - 1) / 50 = 2.
   */
  private static final int LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT = 150;

  /**
   * Value 151 opens the fourth group: (151 - 1) / 50 = 3 selects createBindingGroup4, which holds
   * the 12 ids from 151 to 162.
   */
  private static final int LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT = 151;

  private static final int LAYOUT_VIEWQUICKCOMMENTTEXTITEM = 152;

  private static final int LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM = 153;

  /**
   * Only this layout can be built by both getDataBinder overloads. The single-view path in
   * createBindingGroup4 wraps its view in a one-element array, and the View[] overload passes its
   * array straight through.
   */
  private static final int LAYOUT_VIEWTITLEBARSIMPLE = 154;

  /**
   * Ids 155 to 162 come after the alphabetical run above. Their binding classes are named by fully
   * qualified name in createBindingGroup4, and they follow the same tag-check-then-construct
   * pattern.
   */
  private static final int LAYOUT_LAYOUTSPRESULTCONTROL = 155;

  private static final int LAYOUT_LAYOUTSPRESULTFILTER = 156;

  private static final int LAYOUT_POPSPSORT = 157;

  private static final int LAYOUT_LAYOUTPREFERENCECHILD = 158;

  private static final int LAYOUT_LAYOUTSPFILTERBAR = 159;

  private static final int LAYOUT_LAYOUTREFRESHRECYCLER = 160;

  private static final int LAYOUT_LAYOUTSPFILTEROPTIONAL = 161;

  /**
   * This is the highest id in use: (162 - 1) / 50 = 3. Group four therefore has room for ids up to
   * 200. An id of 201 would give methodIndex 4, which no case in getDataBinder handles, so such a
   * view would silently get null.
   */
  private static final int LAYOUT_LAYOUTSPTAGRESULTFILTER = 162;

  /**
   * Maps a framework R.layout id (the key) to the internal constant (the value). Any id not put
   * here comes back as 0, which both getDataBinder overloads treat as a layout this mapper does
   * not build. The constructor argument only presizes the backing arrays; put grows them as
   * needed, so all 162 entries below fit.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(154);

  static {
    // The JVM runs this block once, during class initialization, after the field above has been
    // assigned, so every put sees a live array, even when several threads touch the class at the
    // same time. Each put pairs one resource id with its internal id. Putting the same resource id
    // twice would keep only the later value. A layout left out here can never reach its
    // createBindingGroup case, because the lookup returns 0 and getDataBinder returns null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_brand_store_category_list, LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cdn_edge_server, LAYOUT_ACTIVITYCDNEDGESERVER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_rule, LAYOUT_ACTIVITYEDITRULE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_goods_layout, LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_local_layout, LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_evaluation_report_layout, LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hot_hush_set, LAYOUT_ACTIVITYHOTHUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail_list, LAYOUT_ACTIVITYMESSAGEDETAILLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_preference, LAYOUT_ACTIVITYPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_set, LAYOUT_ACTIVITYPUSHSET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rank_home, LAYOUT_ACTIVITYRANKHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_rule_list, LAYOUT_ACTIVITYRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_common_container_layout, LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_multi_v2_layout, LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_hot_comment_wall, LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_category_list, LAYOUT_ACTIVITYSPCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_categray_select_result, LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_content_list, LAYOUT_ACTIVITYSPCONTENTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_hot_list, LAYOUT_ACTIVITYSPHOTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sp_select_brand_store, LAYOUT_ACTIVITYSPSELECTBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subject_ad_detail, LAYOUT_ACTIVITYSUBJECTADDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_open_wechat, LAYOUT_BOTTOMSHEETOPENWECHAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.buy_goods_recycler_item, LAYOUT_BUYGOODSRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.comment_item, LAYOUT_COMMENTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_comment_long_click_menu_layout, LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT);
    // The resource name is dialog_image_captch_for_sms. The tag checked in createBindingGroup1 and
    // the InnerLayoutIdLookup key spell it the same way, and all three must match exactly for the
    // binding to be found.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_image_captch_for_sms, LAYOUT_DIALOGIMAGECAPTCHFORSMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_category, LAYOUT_DIALOGSELECTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_select_store, LAYOUT_DIALOGSELECTSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_subscribe_keyword_layout, LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_common_normal_list_layout, LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_deal_search, LAYOUT_FRAGMENTDEALSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_guide_search, LAYOUT_FRAGMENTGUIDESEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_local_home, LAYOUT_FRAGMENTLOCALHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_home, LAYOUT_FRAGMENTRANKHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_sp, LAYOUT_FRAGMENTRANKSP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rank_ugc_home, LAYOUT_FRAGMENTRANKUGCHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_deal_layout, LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_deal_v2_layout, LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_guide_layout, LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_sku_layout, LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_index_ugc_layout, LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_only_user_layout, LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_single_pro, LAYOUT_FRAGMENTSEARCHSINGLEPRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_single_product_home, LAYOUT_FRAGMENTSINGLEPRODUCTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sp_category_list, LAYOUT_FRAGMENTSPCATEGORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_ugc_search, LAYOUT_FRAGMENTUGCSEARCH);
    // The view tag that createBindingGroup1 expects for this layout is
    // layout/griditem_sub_pribenex_item_0: the resource name with the layout/ prefix and the _0
    // suffix, unrelated to the spelling of the constant it is stored against.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.griditem_sub_pribenex_item, LAYOUT_GRIDITEMSUBMOONSHOWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_brand_store, LAYOUT_ITEMBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hot_brand_store_category, LAYOUT_ITEMHOTBRANDSTORECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_local_biz, LAYOUT_ITEMLOCALBIZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_message_topic_nomal, LAYOUT_ITEMMESSAGETOPICNOMAL);
    // This pairs R.layout.item_moon_show_explore_ad with internal id 52, and (52 - 1) / 50 = 1
    // routes it to createBindingGroup2. That method builds ItemPribeNexExploreAdBindingImpl once
    // the tag matches.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_moon_show_explore_ad, LAYOUT_ITEMMOONSHOWEXPLOREAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message, LAYOUT_ITEMPUSHMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_header, LAYOUT_ITEMPUSHMESSAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp, LAYOUT_ITEMPUSHMESSAGESP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_push_message_sp_subject, LAYOUT_ITEMPUSHMESSAGESPSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_quick_entrance, LAYOUT_ITEMQUICKENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rank_category, LAYOUT_ITEMRANKCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_category, LAYOUT_ITEMRULECATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_list, LAYOUT_ITEMRULELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_rule_suggest, LAYOUT_ITEMRULESUGGEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_one_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_h_two_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_amazon_view, LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_entry_view, LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_error_correction_title_view, LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_entry_view, LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_everyone_search_layout, LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_onekey_subscribe_layout, LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_sp_single_item_layout, LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_ugc_single_item_layout, LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user_v2_result, LAYOUT_ITEMSEARCHUSERV2RESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_user_v2_talent_or_official, LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_product_recommend_subject, LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_single_product_subject_new, LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_brand_store, LAYOUT_ITEMSPBRANDSTORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category, LAYOUT_ITEMSPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_first, LAYOUT_ITEMSPCATEGORYLISTFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_second, LAYOUT_ITEMSPCATEGORYLISTSECOND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_category_list_third, LAYOUT_ITEMSPCATEGORYLISTTHIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_chosen, LAYOUT_ITEMSPCHOSEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_detail_product_each, LAYOUT_ITEMSPDETAILPRODUCTEACH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_recycle_and_more, LAYOUT_ITEMSPRECYCLEANDMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sp_sort, LAYOUT_ITEMSPSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject_gap, LAYOUT_ITEMSUBJECTGAP);
    // Internal id 86 is paired here with R.layout.item_subject_pribenex_sp, and (86 - 1) / 50 = 1
    // routes it to createBindingGroup2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_subject_pribenex_sp, LAYOUT_ITEMSUBJECTMOONSHOWSP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trend_gift, LAYOUT_ITEMTRENDGIFT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_activity_layout, LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_hot_sp_layout, LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_local_biz_layout, LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_post_and_guide_layout, LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_public_test_layout, LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_reward_product_layout, LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_topic_v2_sp_subject_detail_layout, LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_capture_deal_comment, LAYOUT_LAYOUTCAPTUREDEALCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_comment_txt_icon, LAYOUT_LAYOUTCOMMENTTXTICON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_list_no_data, LAYOUT_LAYOUTRULELISTNODATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_rule_pop, LAYOUT_LAYOUTRULEPOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_deal_header, LAYOUT_LAYOUTSEARCHDEALHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_filter_all, LAYOUT_LAYOUTSEARCHFILTERALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_filter_sort, LAYOUT_LAYOUTSEARCHFILTERSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_deal_filter, LAYOUT_LAYOUTSEARCHRESULTDEALFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_sp_filter, LAYOUT_LAYOUTSEARCHRESULTSPFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_result_ugc_filter, LAYOUT_LAYOUTSEARCHRESULTUGCFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title, LAYOUT_LAYOUTSEARCHTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_search_title_for_result, LAYOUT_LAYOUTSEARCHTITLEFORRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_hot_comments_wall_item_layout, LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_category_fragment, LAYOUT_LOCALCATEGORYFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.local_home_title_layout, LAYOUT_LOCALHOMETITLELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.message_item_comment, LAYOUT_MESSAGEITEMCOMMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_msg_list_layout, LAYOUT_NEWSMSGLISTLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_msg_main_layout, LAYOUT_NEWSPUSHMSGMAINLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.news_push_rule_source_layout, LAYOUT_NEWSPUSHRULESOURCELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_title_menu, LAYOUT_POPTITLEMENU);
    // ptr_to_refresh_recycler4 and ptr_to_refresh_recycler5 are distinct resources with distinct
    // internal ids, 115 and 116. Their keys differ, so neither put overwrites the other.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptr_to_refresh_recycler4, LAYOUT_PTRTOREFRESHRECYCLER4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.ptr_to_refresh_recycler5, LAYOUT_PTRTOREFRESHRECYCLER5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_common_no_more_item_layout, LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_deal_rank_item, LAYOUT_SEARCHDEALRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_rank_list_more, LAYOUT_SEARCHRANKLISTMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_sp_rank_item, LAYOUT_SEARCHSPRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_ugc_rank_item, LAYOUT_SEARCHUGCRANKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singleproduct_everyone_search_child_item_view, LAYOUT_SINGLEPRODUCTEVERYONESEARCHCHILDITEMVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singleproduct_everyone_search_item, LAYOUT_SINGLEPRODUCTEVERYONESEARCHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.singleproduct_recycler_item, LAYOUT_SINGLEPRODUCTRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.smart_refresh_layout, LAYOUT_SMARTREFRESHLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sp_detail_layout, LAYOUT_SPDETAILLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_tag_item, LAYOUT_TAGTAGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_follow_widget_layout, LAYOUT_USERFOLLOWWIDGETLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.user_profile_header_view, LAYOUT_USERPROFILEHEADERVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_comment_report_error_text_item, LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_h_item, LAYOUT_VIEWCOMMONARTICLEHITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_article_staggered_item, LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_common_simple_text_item, LAYOUT_VIEWCOMMONSIMPLETEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_drawable_center_text_view_layout, LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_category_child_item, LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_normal_item, LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_child_list_radius_item, LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_city_child_item, LAYOUT_VIEWEVALUATIONCITYCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_category_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_city_filter_layout, LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_flex_item, LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_filter_item, LAYOUT_VIEWEVALUATIONLOCALFILTERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_local_store_filter_layout, LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_store_child_item, LAYOUT_VIEWEVALUATIONSTORECHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_evaluation_title_item, LAYOUT_VIEWEVALUATIONTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_layout_evaluation_filter_goods, LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_empty_ui, LAYOUT_VIEWLOADINGEMPTYUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_loading_err_ui, LAYOUT_VIEWLOADINGERRUI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_post_mention_deal_item, LAYOUT_VIEWPOSTMENTIONDEALITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_push_excluded_category_add_item_layout, LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_push_excluded_category_flex_item_layout, LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_quick_comment_text_item, LAYOUT_VIEWQUICKCOMMENTTEXTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_subscribe_recommend_tag_flex_item, LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM);
    // view_title_bar_simple is the only entry the View[] overload of getDataBinder can build. The
    // single-view overload reaches it through createBindingGroup4 as id 154.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_bar_simple, LAYOUT_VIEWTITLEBARSIMPLE);
    // The order of puts does not matter to SparseIntArray, which keeps its keys sorted on
    // insertion. What matters is that each internal id appears once and that its value falls in
    // the group range of the method that has its case: 155 to 162 all fall in createBindingGroup4.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sp_result_control, LAYOUT_LAYOUTSPRESULTCONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sp_result_filter, LAYOUT_LAYOUTSPRESULTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pop_sp_sort, LAYOUT_POPSPSORT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_preference_child, LAYOUT_LAYOUTPREFERENCECHILD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sp_filter_bar, LAYOUT_LAYOUTSPFILTERBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_refresh_recycler, LAYOUT_LAYOUTREFRESHRECYCLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sp_filter_optional, LAYOUT_LAYOUTSPFILTEROPTIONAL);
    // The last put stores internal id 162, the highest in use. A new layout would take 163, a new
    // constant, a put here, a case in createBindingGroup4 and a key in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_sp_tag_result_filter, LAYOUT_LAYOUTSPTAGRESULTFILTER);
  }

  /**
   * Lists the mappers of the libraries this module builds on: the data-binding base adapters and
   * the com.belvonor.base module. Each call creates a new list and new mapper instances; nothing
   * here caches them. Layouts unknown to this class make getDataBinder return null and getLayoutId
   * return 0, so those layouts can only be resolved by other mappers such as these.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two adds below. The list still grows if another dependency is
    // added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.belvonor.base.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The result depends on the layout and the tag. When
   * layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, the method returns null without touching the
   * view. When the layout is known but the view has no tag, it throws RuntimeException. Otherwise
   * it delegates to a group method, which returns a new binding or throws IllegalArgumentException
   * for a wrong tag. Example: R.layout.comment_item gives 24, (24 - 1) / 50 = 0 picks
   * createBindingGroup1, the tag must equal layout/comment_item_0, and a new
   * CommentItemBindingImpl is returned.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // A missing key yields 0 from SparseIntArray.get, which the next test rejects; every valid
    // internal id is at least 1.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag carries the identity of the layout it was inflated from, and the group
      // methods compare against it. It is read only after the layout is known to belong to this
      // mapper, so foreign views are never inspected.
      final Object tag = view.getTag();
      // Without this check, a null tag would fail the equals test in the group method and surface
      // as IllegalArgumentException ending in "Received: null", not as this RuntimeException.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Layout ids are split into groups of 50, one creating method per group
      int methodIndex = (localizedLayoutId - 1) / 50;
      // Worked cases: id 1 gives 0 / 50 = 0 and createBindingGroup1; id 50 gives 49 / 50 = 0; id
      // 51 gives 50 / 50 = 1 and createBindingGroup2; id 154 gives 153 / 50 = 3 and
      // createBindingGroup4; the highest id, 162, gives 161 / 50 = 3. An id of 201 or more would
      // give 4, match no case and fall through to the final return null.
      switch(methodIndex) {
        case 0: {
          return createBindingGroup1(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createBindingGroup2(bindingComponent, view, localizedLayoutId, tag);
        }
        case 2: {
          return createBindingGroup3(bindingComponent, view, localizedLayoutId, tag);
        }
        case 3: {
          return createBindingGroup4(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Reached for layouts that are not in this module's table, and for any methodIndex without a
    // case. A known layout never reaches this line, because each group method either returns a
    // binding or throws.
    return null;
  }

  /**
   * Maps a root-view tag string such as layout/comment_item_0 back to its R.layout id, using
   * InnerLayoutIdLookup. Its keys are the same strings that the group methods check, so a tag
   * accepted by getDataBinder resolves here to the id that getDataBinder would need. Null and
   * unknown tags both give 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // Returning early on null means InnerLayoutIdLookup and its HashMap are not initialized for a
    // call that could not match anyway.
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here triggers InnerLayoutIdLookup's static initializer on the first call with
    // a non-null tag; later calls only look up.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only when it is present; unboxing a missing result directly would
    // throw NullPointerException. Example: layout/comment_item_0 gives R.layout.comment_item,
    // while layout/unknown_0 gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name of a binding-variable id. Ids 0 to 6 give _all, suggestionModel, textStr,
   * titleOne, titleOneColor, titleTwo and viewModel in that order. Any other id gives null,
   * because SparseArray.get returns null for a missing key. Example: 4 returns titleOneColor, and
   * 7 returns null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // The first call initializes InnerBrLookup, filling its seven entries before this lookup
    // completes.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a binding from several root views; in this mapper only view_title_bar_simple supports
   * that. A null or empty array returns null before any lookup. Otherwise only the first view's
   * tag is checked. Every other known layout falls out of the switch and returns null instead of
   * throwing, which differs from the single-view overload.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Guards the views[0] access below; an empty array would otherwise throw
    // ArrayIndexOutOfBoundsException.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same lookup and the same miss value, 0, as the single-view overload, so unknown
    // layouts return null here too.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. The other views in the array are handed to the binding
      // as they are, without any tag check.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch is on the internal id directly, with no group index, because only one layout is
      // handled on this path.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWTITLEBARSIMPLE: {
          // The String is the receiver of equals, so a tag of another type simply fails the
          // comparison and leads to the exception below.
          if ("layout/view_title_bar_simple_0".equals(tag)) {
            return new ViewTitleBarSimpleBindingImpl(bindingComponent, views);
          }
          // Reached when the first view's tag is some other string or not a String at all. The
          // message ends with whatever tag was found.
          throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
        }
      }
    }
    // Unknown layouts, and known layouts other than view_title_bar_simple, end here with null.
    return null;
  }

  /**
   * Builds bindings for internal ids 1 to 50, the range that getDataBinder sends here. Each case
   * compares the tag with the layout's resource name between layout/ and _0, constructs the
   * matching BindingImpl on a match, and throws IllegalArgumentException otherwise, so a view
   * inflated from another layout is never bound with the wrong class. The tag reaching here has
   * already been checked for null.
   */
  private  ViewDataBinding createBindingGroup1(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    // All 50 ids from 1 to 50 have a case below, so for a layout known to the lookup this switch
    // either returns or throws.
    switch(localizedLayoutId) {
      case  LAYOUT_ACTIVITYBRANDSTORECATEGORYLIST: {
        // The constant string is the receiver of equals, so a tag of another type, such as an
        // Integer, fails the comparison and leads to the exception instead of a
        // ClassCastException.
        if ("layout/activity_brand_store_category_list_0".equals(tag)) {
          // bindingComponent is passed to the constructor unchanged; this mapper never reads it
          // and never checks it for null.
          return new ActivityBrandStoreCategoryListBindingImpl(bindingComponent, view);
        }
        // A mismatch means the root view was inflated from a different layout than the id claims.
        // For example, a tag of layout/comment_item_0 arriving here produces "The tag for
        // activity_brand_store_category_list is invalid. Received: layout/comment_item_0".
        throw new IllegalArgumentException("The tag for activity_brand_store_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYCDNEDGESERVER: {
        if ("layout/activity_cdn_edge_server_0".equals(tag)) {
          return new ActivityCdnEdgeServerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_cdn_edge_server is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEDITRULE: {
        if ("layout/activity_edit_rule_0".equals(tag)) {
          return new ActivityEditRuleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_edit_rule is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONGOODSLAYOUT: {
        if ("layout/activity_evaluation_goods_layout_0".equals(tag)) {
          return new ActivityEvaluationGoodsLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_goods_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONLOCALLAYOUT: {
        if ("layout/activity_evaluation_local_layout_0".equals(tag)) {
          return new ActivityEvaluationLocalLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_local_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYEVALUATIONREPORTLAYOUT: {
        if ("layout/activity_evaluation_report_layout_0".equals(tag)) {
          return new ActivityEvaluationReportLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_evaluation_report_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYHOTHUSHSET: {
        if ("layout/activity_hot_hush_set_0".equals(tag)) {
          return new ActivityHotHushSetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_hot_hush_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYMESSAGEDETAILLIST: {
        if ("layout/activity_message_detail_list_0".equals(tag)) {
          return new ActivityMessageDetailListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPREFERENCE: {
        if ("layout/activity_preference_0".equals(tag)) {
          return new ActivityPreferenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_preference is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPUSHSET: {
        if ("layout/activity_push_set_0".equals(tag)) {
          return new ActivityPushSetBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_push_set is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRANKHOME: {
        if ("layout/activity_rank_home_0".equals(tag)) {
          return new ActivityRankHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_rank_home is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYRULELIST: {
        if ("layout/activity_rule_list_0".equals(tag)) {
          return new ActivityRuleListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_rule_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHCOMMONCONTAINERLAYOUT: {
        if ("layout/activity_search_common_container_layout_0".equals(tag)) {
          return new ActivitySearchCommonContainerLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_common_container_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSEARCHMULTIV2LAYOUT: {
        if ("layout/activity_search_multi_v2_layout_0".equals(tag)) {
          return new ActivitySearchMultiV2LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_multi_v2_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSHAREHOTCOMMENTWALL: {
        if ("layout/activity_share_hot_comment_wall_0".equals(tag)) {
          return new ActivityShareHotCommentWallBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_share_hot_comment_wall is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCATEGORYLIST: {
        if ("layout/activity_sp_category_list_0".equals(tag)) {
          return new ActivitySpCategoryListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sp_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCATEGRAYSELECTRESULT: {
        if ("layout/activity_sp_categray_select_result_0".equals(tag)) {
          return new ActivitySpCategraySelectResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sp_categray_select_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPCONTENTLIST: {
        if ("layout/activity_sp_content_list_0".equals(tag)) {
          return new ActivitySpContentListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sp_content_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPHOTLIST: {
        if ("layout/activity_sp_hot_list_0".equals(tag)) {
          return new ActivitySpHotListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sp_hot_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSPSELECTBRANDSTORE: {
        if ("layout/activity_sp_select_brand_store_0".equals(tag)) {
          return new ActivitySpSelectBrandStoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_sp_select_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSUBJECTADDETAIL: {
        if ("layout/activity_subject_ad_detail_0".equals(tag)) {
          return new ActivitySubjectAdDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_subject_ad_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_BOTTOMSHEETOPENWECHAT: {
        if ("layout/bottom_sheet_open_wechat_0".equals(tag)) {
          return new BottomSheetOpenWechatBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for bottom_sheet_open_wechat is invalid. Received: " + tag);
      }
      case  LAYOUT_BUYGOODSRECYCLERITEM: {
        if ("layout/buy_goods_recycler_item_0".equals(tag)) {
          return new BuyGoodsRecyclerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for buy_goods_recycler_item is invalid. Received: " + tag);
      }
      // Trace for R.layout.comment_item: the lookup gives 24, (24 - 1) / 50 = 0 picks this method,
      // and a tag of layout/comment_item_0 yields a new CommentItemBindingImpl. Any other tag
      // throws.
      case  LAYOUT_COMMENTITEM: {
        if ("layout/comment_item_0".equals(tag)) {
          return new CommentItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comment_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGCOMMENTLONGCLICKMENULAYOUT: {
        if ("layout/dialog_comment_long_click_menu_layout_0".equals(tag)) {
          return new DialogCommentLongClickMenuLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_comment_long_click_menu_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGIMAGECAPTCHFORSMS: {
        if ("layout/dialog_image_captch_for_sms_0".equals(tag)) {
          return new DialogImageCaptchForSmsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_image_captch_for_sms is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTCATEGORY: {
        if ("layout/dialog_select_category_0".equals(tag)) {
          return new DialogSelectCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_category is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSELECTSTORE: {
        if ("layout/dialog_select_store_0".equals(tag)) {
          return new DialogSelectStoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_select_store is invalid. Received: " + tag);
      }
      case  LAYOUT_DIALOGSUBSCRIBEKEYWORDLAYOUT: {
        if ("layout/dialog_subscribe_keyword_layout_0".equals(tag)) {
          return new DialogSubscribeKeywordLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_subscribe_keyword_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTCOMMONNORMALLISTLAYOUT: {
        if ("layout/fragment_common_normal_list_layout_0".equals(tag)) {
          return new FragmentCommonNormalListLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_common_normal_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDEALSEARCH: {
        if ("layout/fragment_deal_search_0".equals(tag)) {
          return new FragmentDealSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_deal_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTGUIDESEARCH: {
        if ("layout/fragment_guide_search_0".equals(tag)) {
          return new FragmentGuideSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_guide_search is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLOCALHOME: {
        if ("layout/fragment_local_home_0".equals(tag)) {
          return new FragmentLocalHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_local_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKHOME: {
        if ("layout/fragment_rank_home_0".equals(tag)) {
          return new FragmentRankHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKSP: {
        if ("layout/fragment_rank_sp_0".equals(tag)) {
          return new FragmentRankSpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_sp is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTRANKUGCHOME: {
        if ("layout/fragment_rank_ugc_home_0".equals(tag)) {
          return new FragmentRankUgcHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_rank_ugc_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXDEALLAYOUT: {
        if ("layout/fragment_search_index_deal_layout_0".equals(tag)) {
          return new FragmentSearchIndexDealLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_deal_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXDEALV2LAYOUT: {
        if ("layout/fragment_search_index_deal_v2_layout_0".equals(tag)) {
          return new FragmentSearchIndexDealV2LayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_deal_v2_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXGUIDELAYOUT: {
        if ("layout/fragment_search_index_guide_layout_0".equals(tag)) {
          return new FragmentSearchIndexGuideLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXSKULAYOUT: {
        if ("layout/fragment_search_index_sku_layout_0".equals(tag)) {
          return new FragmentSearchIndexSkuLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_sku_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHINDEXUGCLAYOUT: {
        if ("layout/fragment_search_index_ugc_layout_0".equals(tag)) {
          return new FragmentSearchIndexUgcLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_index_ugc_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHONLYUSERLAYOUT: {
        if ("layout/fragment_search_only_user_layout_0".equals(tag)) {
          return new FragmentSearchOnlyUserLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_only_user_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSEARCHSINGLEPRO: {
        if ("layout/fragment_search_single_pro_0".equals(tag)) {
          return new FragmentSearchSingleProBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_single_pro is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSINGLEPRODUCTHOME: {
        if ("layout/fragment_single_product_home_0".equals(tag)) {
          return new FragmentSingleProductHomeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_single_product_home is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPCATEGORYLIST: {
        if ("layout/fragment_sp_category_list_0".equals(tag)) {
          return new FragmentSpCategoryListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sp_category_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTUGCSEARCH: {
        if ("layout/fragment_ugc_search_0".equals(tag)) {
          return new FragmentUgcSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ugc_search is invalid. Received: " + tag);
      }
      // For this case the checked tag is layout/griditem_sub_pribenex_item_0 and the class built
      // is GriditemSubPribenexItemBindingImpl. Both follow the resource name, not the spelling of
      // the case constant.
      case  LAYOUT_GRIDITEMSUBMOONSHOWITEM: {
        if ("layout/griditem_sub_pribenex_item_0".equals(tag)) {
          return new GriditemSubPribenexItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for griditem_sub_pribenex_item is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMBRANDSTORE: {
        if ("layout/item_brand_store_0".equals(tag)) {
          return new ItemBrandStoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMHOTBRANDSTORECATEGORY: {
        if ("layout/item_hot_brand_store_category_0".equals(tag)) {
          return new ItemHotBrandStoreCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hot_brand_store_category is invalid. Received: " + tag);
      }
      // Id 50 is the last id that (id - 1) / 50 sends to this method. A case added here for id 51
      // or above would never be reached, because getDataBinder routes those ids to later groups.
      case  LAYOUT_ITEMLOCALBIZ: {
        if ("layout/item_local_biz_0".equals(tag)) {
          return new ItemLocalBizBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_local_biz is invalid. Received: " + tag);
      }
    }
    // Only reachable for an id in 1 to 50 without a case. With all 50 present, getDataBinder does
    // not get null from here for a layout in the lookup table.
    return null;
  }

  /**
   * Handles internal ids 51 to 100 with the same tag-check-then-construct pattern. getDataBinder
   * calls it when (id - 1) / 50 is 1: id 51 gives 50 / 50 = 1, and id 100 gives 99 / 50 = 1.
   */
  private  ViewDataBinding createBindingGroup2(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      case  LAYOUT_ITEMMESSAGETOPICNOMAL: {
        // Id 51 is the first case of this method. Its tag check follows the same layout/ plus
        // resource name plus _0 form as every other case.
        if ("layout/item_message_topic_nomal_0".equals(tag)) {
          return new ItemMessageTopicNomalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message_topic_nomal is invalid. Received: " + tag);
      }
      // For id 52, the tag layout/item_moon_show_explore_ad_0 builds
      // ItemPribeNexExploreAdBindingImpl. The resource name and the binding class name are spelled
      // differently, so find this case through the resource name.
      case  LAYOUT_ITEMMOONSHOWEXPLOREAD: {
        if ("layout/item_moon_show_explore_ad_0".equals(tag)) {
          return new ItemPribeNexExploreAdBindingImpl(bindingComponent, view);
        }
        // As in every case, a wrong tag stops here instead of falling through to the next case,
        // because the throw ends the block.
        throw new IllegalArgumentException("The tag for item_moon_show_explore_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGE: {
        if ("layout/item_push_message_0".equals(tag)) {
          return new ItemPushMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_push_message is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGEHEADER: {
        if ("layout/item_push_message_header_0".equals(tag)) {
          return new ItemPushMessageHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_push_message_header is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGESP: {
        if ("layout/item_push_message_sp_0".equals(tag)) {
          return new ItemPushMessageSpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_push_message_sp is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMPUSHMESSAGESPSUBJECT: {
        if ("layout/item_push_message_sp_subject_0".equals(tag)) {
          return new ItemPushMessageSpSubjectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_push_message_sp_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMQUICKENTRANCE: {
        if ("layout/item_quick_entrance_0".equals(tag)) {
          return new ItemQuickEntranceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_quick_entrance is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRANKCATEGORY: {
        if ("layout/item_rank_category_0".equals(tag)) {
          return new ItemRankCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rank_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRULECATEGORY: {
        if ("layout/item_rule_category_0".equals(tag)) {
          return new ItemRuleCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rule_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRULELIST: {
        if ("layout/item_rule_list_0".equals(tag)) {
          return new ItemRuleListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rule_list is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMRULESUGGEST: {
        if ("layout/item_rule_suggest_0".equals(tag)) {
          return new ItemRuleSuggestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rule_suggest is invalid. Received: " + tag);
      }
      // Trace: R.layout.item_search_error_correction_amazon_h_one_view maps to 62, and (62 - 1) /
      // 50 = 1 selects this method. Only the exact tag
      // layout/item_search_error_correction_amazon_h_one_view_0 builds the binding. The h_two
      // variant at 63 has its own tag, so neither layout can take the other's class.
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHONEVIEW: {
        if ("layout/item_search_error_correction_amazon_h_one_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonHOneViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_one_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONHTWOVIEW: {
        if ("layout/item_search_error_correction_amazon_h_two_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonHTwoViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_h_two_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONAMAZONVIEW: {
        if ("layout/item_search_error_correction_amazon_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionAmazonViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_amazon_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONENTRYVIEW: {
        if ("layout/item_search_error_correction_entry_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionEntryViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_entry_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHERRORCORRECTIONTITLEVIEW: {
        if ("layout/item_search_error_correction_title_view_0".equals(tag)) {
          return new ItemSearchErrorCorrectionTitleViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_error_correction_title_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHEVERYONESEARCHENTRYVIEW: {
        if ("layout/item_search_everyone_search_entry_view_0".equals(tag)) {
          return new ItemSearchEveryoneSearchEntryViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_everyone_search_entry_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHEVERYONESEARCHLAYOUT: {
        if ("layout/item_search_everyone_search_layout_0".equals(tag)) {
          return new ItemSearchEveryoneSearchLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_everyone_search_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHONEKEYSUBSCRIBELAYOUT: {
        if ("layout/item_search_onekey_subscribe_layout_0".equals(tag)) {
          return new ItemSearchOnekeySubscribeLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_onekey_subscribe_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHSPSINGLEITEMLAYOUT: {
        if ("layout/item_search_sp_single_item_layout_0".equals(tag)) {
          return new ItemSearchSpSingleItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_sp_single_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUGCSINGLEITEMLAYOUT: {
        if ("layout/item_search_ugc_single_item_layout_0".equals(tag)) {
          return new ItemSearchUgcSingleItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_ugc_single_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUSERV2RESULT: {
        if ("layout/item_search_user_v2_result_0".equals(tag)) {
          return new ItemSearchUserV2ResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_user_v2_result is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSEARCHUSERV2TALENTOROFFICIAL: {
        if ("layout/item_search_user_v2_talent_or_official_0".equals(tag)) {
          return new ItemSearchUserV2TalentOrOfficialBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_user_v2_talent_or_official is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSINGLEPRODUCTRECOMMENDSUBJECT: {
        if ("layout/item_single_product_recommend_subject_0".equals(tag)) {
          return new ItemSingleProductRecommendSubjectBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_single_product_recommend_subject is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSINGLEPRODUCTSUBJECTNEW: {
        if ("layout/item_single_product_subject_new_0".equals(tag)) {
          return new ItemSingleProductSubjectNewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_single_product_subject_new is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPBRANDSTORE: {
        if ("layout/item_sp_brand_store_0".equals(tag)) {
          return new ItemSpBrandStoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_brand_store is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORY: {
        if ("layout/item_sp_category_0".equals(tag)) {
          return new ItemSpCategoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_category is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTFIRST: {
        if ("layout/item_sp_category_list_first_0".equals(tag)) {
          return new ItemSpCategoryListFirstBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_first is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTSECOND: {
        if ("layout/item_sp_category_list_second_0".equals(tag)) {
          return new ItemSpCategoryListSecondBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_second is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCATEGORYLISTTHIRD: {
        if ("layout/item_sp_category_list_third_0".equals(tag)) {
          return new ItemSpCategoryListThirdBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_category_list_third is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPCHOSEN: {
        if ("layout/item_sp_chosen_0".equals(tag)) {
          return new ItemSpChosenBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_chosen is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPDETAILPRODUCTEACH: {
        if ("layout/item_sp_detail_product_each_0".equals(tag)) {
          return new ItemSpDetailProductEachBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_detail_product_each is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPRECYCLEANDMORE: {
        if ("layout/item_sp_recycle_and_more_0".equals(tag)) {
          return new ItemSpRecycleAndMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_recycle_and_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSPSORT: {
        if ("layout/item_sp_sort_0".equals(tag)) {
          return new ItemSpSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_sp_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMSUBJECTGAP: {
        if ("layout/item_subject_gap_0".equals(tag)) {
          return new ItemSubjectGapBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subject_gap is invalid. Received: " + tag);
      }
      // Id 86: the tag layout/item_subject_pribenex_sp_0 builds ItemSubjectPribenexSpBindingImpl.
      // The case constant's name does not follow the resource name, but the tag string does.
      case  LAYOUT_ITEMSUBJECTMOONSHOWSP: {
        if ("layout/item_subject_pribenex_sp_0".equals(tag)) {
          return new ItemSubjectPribenexSpBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_subject_pribenex_sp is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMTRENDGIFT: {
        if ("layout/item_trend_gift_0".equals(tag)) {
          return new ItemTrendGiftBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_trend_gift is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2ACTIVITYLAYOUT: {
        if ("layout/item_view_topic_v2_activity_layout_0".equals(tag)) {
          return new ItemViewTopicV2ActivityLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_activity_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2HOTSPLAYOUT: {
        if ("layout/item_view_topic_v2_hot_sp_layout_0".equals(tag)) {
          return new ItemViewTopicV2HotSpLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_hot_sp_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2LOCALBIZLAYOUT: {
        if ("layout/item_view_topic_v2_local_biz_layout_0".equals(tag)) {
          return new ItemViewTopicV2LocalBizLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_local_biz_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2POSTANDGUIDELAYOUT: {
        if ("layout/item_view_topic_v2_post_and_guide_layout_0".equals(tag)) {
          return new ItemViewTopicV2PostAndGuideLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_post_and_guide_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2PUBLICTESTLAYOUT: {
        if ("layout/item_view_topic_v2_public_test_layout_0".equals(tag)) {
          return new ItemViewTopicV2PublicTestLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_public_test_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2REWARDPRODUCTLAYOUT: {
        if ("layout/item_view_topic_v2_reward_product_layout_0".equals(tag)) {
          return new ItemViewTopicV2RewardProductLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_reward_product_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEMVIEWTOPICV2SPSUBJECTDETAILLAYOUT: {
        if ("layout/item_view_topic_v2_sp_subject_detail_layout_0".equals(tag)) {
          return new ItemViewTopicV2SpSubjectDetailLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_view_topic_v2_sp_subject_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCAPTUREDEALCOMMENT: {
        if ("layout/layout_capture_deal_comment_0".equals(tag)) {
          return new LayoutCaptureDealCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_capture_deal_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTCOMMENTTXTICON: {
        if ("layout/layout_comment_txt_icon_0".equals(tag)) {
          return new LayoutCommentTxtIconBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_txt_icon is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRULELISTNODATA: {
        if ("layout/layout_rule_list_no_data_0".equals(tag)) {
          return new LayoutRuleListNoDataBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rule_list_no_data is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTRULEPOP: {
        if ("layout/layout_rule_pop_0".equals(tag)) {
          return new LayoutRulePopBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_rule_pop is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHDEALHEADER: {
        if ("layout/layout_search_deal_header_0".equals(tag)) {
          return new LayoutSearchDealHeaderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_deal_header is invalid. Received: " + tag);
      }
      // Id 100 is the last id routed to this method, since (100 - 1) / 50 = 1 and (101 - 1) / 50 =
      // 2.
      case  LAYOUT_LAYOUTSEARCHFILTERALL: {
        if ("layout/layout_search_filter_all_0".equals(tag)) {
          return new LayoutSearchFilterAllBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_filter_all is invalid. Received: " + tag);
      }
    }
    // Only reachable for an id in 51 to 100 without a case, and all 50 are present.
    return null;
  }

  /**
   * Handles internal ids 101 to 150, which getDataBinder sends here when (id - 1) / 50 is 2. Each
   * case returns a new binding for the matching tag or throws IllegalArgumentException naming the
   * layout and the tag received.
   */
  private  ViewDataBinding createBindingGroup3(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Id 101 opens this method: (101 - 1) / 50 = 2.
      case  LAYOUT_LAYOUTSEARCHFILTERSORT: {
        if ("layout/layout_search_filter_sort_0".equals(tag)) {
          return new LayoutSearchFilterSortBindingImpl(bindingComponent, view);
        }
        // The exception names the expected layout and includes the received tag; for example a
        // view tagged layout/layout_search_title_0 arriving here gives "Received:
        // layout/layout_search_title_0".
        throw new IllegalArgumentException("The tag for layout_search_filter_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRESULTDEALFILTER: {
        if ("layout/layout_search_result_deal_filter_0".equals(tag)) {
          return new LayoutSearchResultDealFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result_deal_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRESULTSPFILTER: {
        if ("layout/layout_search_result_sp_filter_0".equals(tag)) {
          return new LayoutSearchResultSpFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result_sp_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHRESULTUGCFILTER: {
        if ("layout/layout_search_result_ugc_filter_0".equals(tag)) {
          return new LayoutSearchResultUgcFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_result_ugc_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTITLE: {
        if ("layout/layout_search_title_0".equals(tag)) {
          return new LayoutSearchTitleBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_title is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSEARCHTITLEFORRESULT: {
        if ("layout/layout_search_title_for_result_0".equals(tag)) {
          return new LayoutSearchTitleForResultBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_search_title_for_result is invalid. Received: " + tag);
      }
      case  LAYOUT_LISTITEMHOTCOMMENTSWALLITEMLAYOUT: {
        if ("layout/list_item_hot_comments_wall_item_layout_0".equals(tag)) {
          return new ListItemHotCommentsWallItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for list_item_hot_comments_wall_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALCATEGORYFRAGMENT: {
        if ("layout/local_category_fragment_0".equals(tag)) {
          return new LocalCategoryFragmentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for local_category_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_LOCALHOMETITLELAYOUT: {
        if ("layout/local_home_title_layout_0".equals(tag)) {
          return new LocalHomeTitleLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for local_home_title_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_MESSAGEITEMCOMMENT: {
        if ("layout/message_item_comment_0".equals(tag)) {
          return new MessageItemCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for message_item_comment is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSMSGLISTLAYOUT: {
        if ("layout/news_msg_list_layout_0".equals(tag)) {
          return new NewsMsgListLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_msg_list_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSPUSHMSGMAINLAYOUT: {
        if ("layout/news_push_msg_main_layout_0".equals(tag)) {
          return new NewsPushMsgMainLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_push_msg_main_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_NEWSPUSHRULESOURCELAYOUT: {
        if ("layout/news_push_rule_source_layout_0".equals(tag)) {
          return new NewsPushRuleSourceLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for news_push_rule_source_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_POPTITLEMENU: {
        if ("layout/pop_title_menu_0".equals(tag)) {
          return new PopTitleMenuBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_title_menu is invalid. Received: " + tag);
      }
      // ptr_to_refresh_recycler4 (id 115) and ptr_to_refresh_recycler5 (id 116) have tags that
      // differ only in the digit. equals compares the whole string, so each view gets only its own
      // binding class.
      case  LAYOUT_PTRTOREFRESHRECYCLER4: {
        if ("layout/ptr_to_refresh_recycler4_0".equals(tag)) {
          return new PtrToRefreshRecycler4BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ptr_to_refresh_recycler4 is invalid. Received: " + tag);
      }
      case  LAYOUT_PTRTOREFRESHRECYCLER5: {
        if ("layout/ptr_to_refresh_recycler5_0".equals(tag)) {
          return new PtrToRefreshRecycler5BindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for ptr_to_refresh_recycler5 is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHCOMMONNOMOREITEMLAYOUT: {
        if ("layout/search_common_no_more_item_layout_0".equals(tag)) {
          return new SearchCommonNoMoreItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_common_no_more_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHDEALRANKITEM: {
        if ("layout/search_deal_rank_item_0".equals(tag)) {
          return new SearchDealRankItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_deal_rank_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHRANKLISTMORE: {
        if ("layout/search_rank_list_more_0".equals(tag)) {
          return new SearchRankListMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_rank_list_more is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHSPRANKITEM: {
        if ("layout/search_sp_rank_item_0".equals(tag)) {
          return new SearchSpRankItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_sp_rank_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCHUGCRANKITEM: {
        if ("layout/search_ugc_rank_item_0".equals(tag)) {
          return new SearchUgcRankItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for search_ugc_rank_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEPRODUCTEVERYONESEARCHCHILDITEMVIEW: {
        if ("layout/singleproduct_everyone_search_child_item_view_0".equals(tag)) {
          return new SingleproductEveryoneSearchChildItemViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for singleproduct_everyone_search_child_item_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEPRODUCTEVERYONESEARCHITEM: {
        if ("layout/singleproduct_everyone_search_item_0".equals(tag)) {
          return new SingleproductEveryoneSearchItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for singleproduct_everyone_search_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SINGLEPRODUCTRECYCLERITEM: {
        if ("layout/singleproduct_recycler_item_0".equals(tag)) {
          return new SingleproductRecyclerItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for singleproduct_recycler_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SMARTREFRESHLAYOUT: {
        if ("layout/smart_refresh_layout_0".equals(tag)) {
          return new SmartRefreshLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for smart_refresh_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SPDETAILLAYOUT: {
        if ("layout/sp_detail_layout_0".equals(tag)) {
          return new SpDetailLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for sp_detail_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_TAGTAGITEM: {
        if ("layout/tag_tag_item_0".equals(tag)) {
          return new TagTagItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for tag_tag_item is invalid. Received: " + tag);
      }
      case  LAYOUT_USERFOLLOWWIDGETLAYOUT: {
        if ("layout/user_follow_widget_layout_0".equals(tag)) {
          return new UserFollowWidgetLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_follow_widget_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_USERPROFILEHEADERVIEW: {
        if ("layout/user_profile_header_view_0".equals(tag)) {
          return new UserProfileHeaderViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for user_profile_header_view is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMENTREPORTERRORTEXTITEM: {
        if ("layout/view_comment_report_error_text_item_0".equals(tag)) {
          return new ViewCommentReportErrorTextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_comment_report_error_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONARTICLEHITEM: {
        if ("layout/view_common_article_h_item_0".equals(tag)) {
          return new ViewCommonArticleHItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_common_article_h_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONARTICLESTAGGEREDITEM: {
        if ("layout/view_common_article_staggered_item_0".equals(tag)) {
          return new ViewCommonArticleStaggeredItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_common_article_staggered_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWCOMMONSIMPLETEXTITEM: {
        if ("layout/view_common_simple_text_item_0".equals(tag)) {
          return new ViewCommonSimpleTextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_common_simple_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWDRAWABLECENTERTEXTVIEWLAYOUT: {
        if ("layout/view_drawable_center_text_view_layout_0".equals(tag)) {
          return new ViewDrawableCenterTextViewLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_drawable_center_text_view_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCATEGORYCHILDITEM: {
        if ("layout/view_evaluation_category_child_item_0".equals(tag)) {
          return new ViewEvaluationCategoryChildItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_category_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCHILDLISTNORMALITEM: {
        if ("layout/view_evaluation_child_list_normal_item_0".equals(tag)) {
          return new ViewEvaluationChildListNormalItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_child_list_normal_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCHILDLISTRADIUSITEM: {
        if ("layout/view_evaluation_child_list_radius_item_0".equals(tag)) {
          return new ViewEvaluationChildListRadiusItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_child_list_radius_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONCITYCHILDITEM: {
        if ("layout/view_evaluation_city_child_item_0".equals(tag)) {
          return new ViewEvaluationCityChildItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_city_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALCATEGORYFILTERLAYOUT: {
        if ("layout/view_evaluation_local_category_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalCategoryFilterLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_category_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALCITYFILTERLAYOUT: {
        if ("layout/view_evaluation_local_city_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalCityFilterLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_city_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALFILTERFLEXITEM: {
        if ("layout/view_evaluation_local_filter_flex_item_0".equals(tag)) {
          return new ViewEvaluationLocalFilterFlexItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_filter_flex_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALFILTERITEM: {
        if ("layout/view_evaluation_local_filter_item_0".equals(tag)) {
          return new ViewEvaluationLocalFilterItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_filter_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONLOCALSTOREFILTERLAYOUT: {
        if ("layout/view_evaluation_local_store_filter_layout_0".equals(tag)) {
          return new ViewEvaluationLocalStoreFilterLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_local_store_filter_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONSTORECHILDITEM: {
        if ("layout/view_evaluation_store_child_item_0".equals(tag)) {
          return new ViewEvaluationStoreChildItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_store_child_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWEVALUATIONTITLEITEM: {
        if ("layout/view_evaluation_title_item_0".equals(tag)) {
          return new ViewEvaluationTitleItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_evaluation_title_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLAYOUTEVALUATIONFILTERGOODS: {
        if ("layout/view_layout_evaluation_filter_goods_0".equals(tag)) {
          return new ViewLayoutEvaluationFilterGoodsBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_layout_evaluation_filter_goods is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLOADINGEMPTYUI: {
        if ("layout/view_loading_empty_ui_0".equals(tag)) {
          return new ViewLoadingEmptyUiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_loading_empty_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWLOADINGERRUI: {
        if ("layout/view_loading_err_ui_0".equals(tag)) {
          return new ViewLoadingErrUiBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_loading_err_ui is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWPOSTMENTIONDEALITEM: {
        if ("layout/view_post_mention_deal_item_0".equals(tag)) {
          return new ViewPostMentionDealItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_post_mention_deal_item is invalid. Received: " + tag);
      }
      // Id 150 is the last id routed to this method: (150 - 1) / 50 = 2.
      case  LAYOUT_VIEWPUSHEXCLUDEDCATEGORYADDITEMLAYOUT: {
        if ("layout/view_push_excluded_category_add_item_layout_0".equals(tag)) {
          return new ViewPushExcludedCategoryAddItemLayoutBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_push_excluded_category_add_item_layout is invalid. Received: " + tag);
      }
    }
    // Only reachable for an id in 101 to 150 without a case, and all 50 are present.
    return null;
  }

  /**
   * Handles internal ids 151 to 162, routed here when (id - 1) / 50 is 3. It is the only group not
   * filled to 50 cases, so new layouts up to id 200 belong in this method.
   */
  private  ViewDataBinding createBindingGroup4(DataBindingComponent bindingComponent, View view,
      int localizedLayoutId, Object tag) {
    switch(localizedLayoutId) {
      // Id 151 opens this method: (151 - 1) / 50 = 3.
      case  LAYOUT_VIEWPUSHEXCLUDEDCATEGORYFLEXITEMLAYOUT: {
        if ("layout/view_push_excluded_category_flex_item_layout_0".equals(tag)) {
          return new ViewPushExcludedCategoryFlexItemLayoutBindingImpl(bindingComponent, view);
        }
        // A wrong tag throws here, exactly as in the other groups; nothing in this method returns
        // null for a listed id.
        throw new IllegalArgumentException("The tag for view_push_excluded_category_flex_item_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWQUICKCOMMENTTEXTITEM: {
        if ("layout/view_quick_comment_text_item_0".equals(tag)) {
          return new ViewQuickCommentTextItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_quick_comment_text_item is invalid. Received: " + tag);
      }
      case  LAYOUT_VIEWSUBSCRIBERECOMMENDTAGFLEXITEM: {
        if ("layout/view_subscribe_recommend_tag_flex_item_0".equals(tag)) {
          return new ViewSubscribeRecommendTagFlexItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for view_subscribe_recommend_tag_flex_item is invalid. Received: " + tag);
      }
      // Id 154 is the one layout this mapper can also build from several views.
      case  LAYOUT_VIEWTITLEBARSIMPLE: {
        if ("layout/view_title_bar_simple_0".equals(tag)) {
          // The binding for view_title_bar_simple is constructed from a View array. Here that
          // array holds only the root view, so this path and the View[] overload of getDataBinder
          // use the same constructor.
          return new ViewTitleBarSimpleBindingImpl(bindingComponent, new View[]{view});
        }
        // The tag checked here is the same string the View[] overload checks on views[0], so both
        // paths accept and reject the same views.
        throw new IllegalArgumentException("The tag for view_title_bar_simple is invalid. Received: " + tag);
      }
      // Ids 155 to 162 refer to their binding classes by fully qualified name; construction and
      // the tag check are the same as in the cases above.
      case  LAYOUT_LAYOUTSPRESULTCONTROL: {
        if ("layout/layout_sp_result_control_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutSpResultControlBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sp_result_control is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSPRESULTFILTER: {
        if ("layout/layout_sp_result_filter_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutSpResultFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sp_result_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_POPSPSORT: {
        if ("layout/pop_sp_sort_0".equals(tag)) {
          return new com.belvonor.android.databinding.PopSpSortBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for pop_sp_sort is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTPREFERENCECHILD: {
        if ("layout/layout_preference_child_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutPreferenceChildBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_preference_child is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSPFILTERBAR: {
        if ("layout/layout_sp_filter_bar_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutSpFilterBarBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sp_filter_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTREFRESHRECYCLER: {
        if ("layout/layout_refresh_recycler_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutRefreshRecyclerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_refresh_recycler is invalid. Received: " + tag);
      }
      case  LAYOUT_LAYOUTSPFILTEROPTIONAL: {
        if ("layout/layout_sp_filter_optional_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutSpFilterOptionalBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sp_filter_optional is invalid. Received: " + tag);
      }
      // Id 162, the highest in use. (162 - 1) / 50 = 3 keeps it in this method.
      case  LAYOUT_LAYOUTSPTAGRESULTFILTER: {
        if ("layout/layout_sp_tag_result_filter_0".equals(tag)) {
          return new com.belvonor.android.databinding.LayoutSpTagResultFilterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_sp_tag_result_filter is invalid. Received: " + tag);
      }
    }
    // Only reachable for an id in 151 to 200 without a case; ids 163 to 200 currently end here.
    return null;
  }

  /**
   * Holds the table from binding-variable id to name in a nested class, so the SparseArray is
   * built only when convertBrIdToString first reads sKeys, not when the mapper class itself is
   * initialized. The JVM's class-initialization rules run the block below once.
   */
  private static class InnerBrLookup {
    /**
     * Seven entries with keys 0 to 6 exactly fill the requested capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Key 0 maps to _all. The remaining ids, 1 to 6, follow the alphabetical order of their
      // names, from suggestionModel to viewModel.
      sKeys.put(0, "_all");
      sKeys.put(1, "suggestionModel");
      sKeys.put(2, "textStr");
      sKeys.put(3, "titleOne");
      sKeys.put(4, "titleOneColor");
      sKeys.put(5, "titleTwo");
      // viewModel, at 6, is the highest key; convertBrIdToString returns null for 7 and above and
      // for negative ids.
      sKeys.put(6, "viewModel");
    }
  }

  /**
   * Maps a tag string to its R.layout id and is initialized on the first getLayoutId call with a
   * non-null tag. Each key must equal, character for character, the string the matching group case
   * compares against; otherwise getLayoutId and getDataBinder would disagree about the same view.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The argument 154 is only an initial capacity; HashMap resizes itself as the 162 entries
     * below are added.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(154);

    static {
      // Each key is layout/, then the resource name, then _0. For example,
      // layout/activity_brand_store_category_list_0 maps to
      // R.layout.activity_brand_store_category_list, which INTERNAL_LAYOUT_ID_LOOKUP turns into
      // internal id 1.
      sKeys.put("layout/activity_brand_store_category_list_0", R.layout.activity_brand_store_category_list);
      sKeys.put("layout/activity_cdn_edge_server_0", R.layout.activity_cdn_edge_server);
      sKeys.put("layout/activity_edit_rule_0", R.layout.activity_edit_rule);
      sKeys.put("layout/activity_evaluation_goods_layout_0", R.layout.activity_evaluation_goods_layout);
      sKeys.put("layout/activity_evaluation_local_layout_0", R.layout.activity_evaluation_local_layout);
      sKeys.put("layout/activity_evaluation_report_layout_0", R.layout.activity_evaluation_report_layout);
      sKeys.put("layout/activity_hot_hush_set_0", R.layout.activity_hot_hush_set);
      sKeys.put("layout/activity_message_detail_list_0", R.layout.activity_message_detail_list);
      sKeys.put("layout/activity_preference_0", R.layout.activity_preference);
      sKeys.put("layout/activity_push_set_0", R.layout.activity_push_set);
      sKeys.put("layout/activity_rank_home_0", R.layout.activity_rank_home);
      sKeys.put("layout/activity_rule_list_0", R.layout.activity_rule_list);
      sKeys.put("layout/activity_search_common_container_layout_0", R.layout.activity_search_common_container_layout);
      sKeys.put("layout/activity_search_multi_v2_layout_0", R.layout.activity_search_multi_v2_layout);
      sKeys.put("layout/activity_share_hot_comment_wall_0", R.layout.activity_share_hot_comment_wall);
      sKeys.put("layout/activity_sp_category_list_0", R.layout.activity_sp_category_list);
      sKeys.put("layout/activity_sp_categray_select_result_0", R.layout.activity_sp_categray_select_result);
      sKeys.put("layout/activity_sp_content_list_0", R.layout.activity_sp_content_list);
      sKeys.put("layout/activity_sp_hot_list_0", R.layout.activity_sp_hot_list);
      sKeys.put("layout/activity_sp_select_brand_store_0", R.layout.activity_sp_select_brand_store);
      sKeys.put("layout/activity_subject_ad_detail_0", R.layout.activity_subject_ad_detail);
      sKeys.put("layout/bottom_sheet_open_wechat_0", R.layout.bottom_sheet_open_wechat);
      sKeys.put("layout/buy_goods_recycler_item_0", R.layout.buy_goods_recycler_item);
      sKeys.put("layout/comment_item_0", R.layout.comment_item);
      sKeys.put("layout/dialog_comment_long_click_menu_layout_0", R.layout.dialog_comment_long_click_menu_layout);
      sKeys.put("layout/dialog_image_captch_for_sms_0", R.layout.dialog_image_captch_for_sms);
      sKeys.put("layout/dialog_select_category_0", R.layout.dialog_select_category);
      sKeys.put("layout/dialog_select_store_0", R.layout.dialog_select_store);
      sKeys.put("layout/dialog_subscribe_keyword_layout_0", R.layout.dialog_subscribe_keyword_layout);
      sKeys.put("layout/fragment_common_normal_list_layout_0", R.layout.fragment_common_normal_list_layout);
      sKeys.put("layout/fragment_deal_search_0", R.layout.fragment_deal_search);
      sKeys.put("layout/fragment_guide_search_0", R.layout.fragment_guide_search);
      sKeys.put("layout/fragment_local_home_0", R.layout.fragment_local_home);
      sKeys.put("layout/fragment_rank_home_0", R.layout.fragment_rank_home);
      sKeys.put("layout/fragment_rank_sp_0", R.layout.fragment_rank_sp);
      sKeys.put("layout/fragment_rank_ugc_home_0", R.layout.fragment_rank_ugc_home);
      sKeys.put("layout/fragment_search_index_deal_layout_0", R.layout.fragment_search_index_deal_layout);
      sKeys.put("layout/fragment_search_index_deal_v2_layout_0", R.layout.fragment_search_index_deal_v2_layout);
      sKeys.put("layout/fragment_search_index_guide_layout_0", R.layout.fragment_search_index_guide_layout);
      sKeys.put("layout/fragment_search_index_sku_layout_0", R.layout.fragment_search_index_sku_layout);
      sKeys.put("layout/fragment_search_index_ugc_layout_0", R.layout.fragment_search_index_ugc_layout);
      sKeys.put("layout/fragment_search_only_user_layout_0", R.layout.fragment_search_only_user_layout);
      sKeys.put("layout/fragment_search_single_pro_0", R.layout.fragment_search_single_pro);
      sKeys.put("layout/fragment_single_product_home_0", R.layout.fragment_single_product_home);
      sKeys.put("layout/fragment_sp_category_list_0", R.layout.fragment_sp_category_list);
      sKeys.put("layout/fragment_ugc_search_0", R.layout.fragment_ugc_search);
      // The key follows the resource name griditem_sub_pribenex_item, matching the tag that
      // createBindingGroup1 checks for internal id 47.
      sKeys.put("layout/griditem_sub_pribenex_item_0", R.layout.griditem_sub_pribenex_item);
      sKeys.put("layout/item_brand_store_0", R.layout.item_brand_store);
      sKeys.put("layout/item_hot_brand_store_category_0", R.layout.item_hot_brand_store_category);
      sKeys.put("layout/item_local_biz_0", R.layout.item_local_biz);
      sKeys.put("layout/item_message_topic_nomal_0", R.layout.item_message_topic_nomal);
      // The key layout/item_moon_show_explore_ad_0 resolves to R.layout.item_moon_show_explore_ad,
      // the same resource that createBindingGroup2 binds with ItemPribeNexExploreAdBindingImpl.
      sKeys.put("layout/item_moon_show_explore_ad_0", R.layout.item_moon_show_explore_ad);
      sKeys.put("layout/item_push_message_0", R.layout.item_push_message);
      sKeys.put("layout/item_push_message_header_0", R.layout.item_push_message_header);
      sKeys.put("layout/item_push_message_sp_0", R.layout.item_push_message_sp);
      sKeys.put("layout/item_push_message_sp_subject_0", R.layout.item_push_message_sp_subject);
      sKeys.put("layout/item_quick_entrance_0", R.layout.item_quick_entrance);
      sKeys.put("layout/item_rank_category_0", R.layout.item_rank_category);
      sKeys.put("layout/item_rule_category_0", R.layout.item_rule_category);
      sKeys.put("layout/item_rule_list_0", R.layout.item_rule_list);
      sKeys.put("layout/item_rule_suggest_0", R.layout.item_rule_suggest);
      sKeys.put("layout/item_search_error_correction_amazon_h_one_view_0", R.layout.item_search_error_correction_amazon_h_one_view);
      sKeys.put("layout/item_search_error_correction_amazon_h_two_view_0", R.layout.item_search_error_correction_amazon_h_two_view);
      sKeys.put("layout/item_search_error_correction_amazon_view_0", R.layout.item_search_error_correction_amazon_view);
      sKeys.put("layout/item_search_error_correction_entry_view_0", R.layout.item_search_error_correction_entry_view);
      sKeys.put("layout/item_search_error_correction_title_view_0", R.layout.item_search_error_correction_title_view);
      sKeys.put("layout/item_search_everyone_search_entry_view_0", R.layout.item_search_everyone_search_entry_view);
      sKeys.put("layout/item_search_everyone_search_layout_0", R.layout.item_search_everyone_search_layout);
      sKeys.put("layout/item_search_onekey_subscribe_layout_0", R.layout.item_search_onekey_subscribe_layout);
      sKeys.put("layout/item_search_sp_single_item_layout_0", R.layout.item_search_sp_single_item_layout);
      sKeys.put("layout/item_search_ugc_single_item_layout_0", R.layout.item_search_ugc_single_item_layout);
      sKeys.put("layout/item_search_user_v2_result_0", R.layout.item_search_user_v2_result);
      sKeys.put("layout/item_search_user_v2_talent_or_official_0", R.layout.item_search_user_v2_talent_or_official);
      sKeys.put("layout/item_single_product_recommend_subject_0", R.layout.item_single_product_recommend_subject);
      sKeys.put("layout/item_single_product_subject_new_0", R.layout.item_single_product_subject_new);
      sKeys.put("layout/item_sp_brand_store_0", R.layout.item_sp_brand_store);
      sKeys.put("layout/item_sp_category_0", R.layout.item_sp_category);
      sKeys.put("layout/item_sp_category_list_first_0", R.layout.item_sp_category_list_first);
      sKeys.put("layout/item_sp_category_list_second_0", R.layout.item_sp_category_list_second);
      sKeys.put("layout/item_sp_category_list_third_0", R.layout.item_sp_category_list_third);
      sKeys.put("layout/item_sp_chosen_0", R.layout.item_sp_chosen);
      sKeys.put("layout/item_sp_detail_product_each_0", R.layout.item_sp_detail_product_each);
      sKeys.put("layout/item_sp_recycle_and_more_0", R.layout.item_sp_recycle_and_more);
      sKeys.put("layout/item_sp_sort_0", R.layout.item_sp_sort);
      sKeys.put("layout/item_subject_gap_0", R.layout.item_subject_gap);
      // The key layout/item_subject_pribenex_sp_0 resolves to R.layout.item_subject_pribenex_sp,
      // internal id 86 in createBindingGroup2.
      sKeys.put("layout/item_subject_pribenex_sp_0", R.layout.item_subject_pribenex_sp);
      sKeys.put("layout/item_trend_gift_0", R.layout.item_trend_gift);
      sKeys.put("layout/item_view_topic_v2_activity_layout_0", R.layout.item_view_topic_v2_activity_layout);
      sKeys.put("layout/item_view_topic_v2_hot_sp_layout_0", R.layout.item_view_topic_v2_hot_sp_layout);
      sKeys.put("layout/item_view_topic_v2_local_biz_layout_0", R.layout.item_view_topic_v2_local_biz_layout);
      sKeys.put("layout/item_view_topic_v2_post_and_guide_layout_0", R.layout.item_view_topic_v2_post_and_guide_layout);
      sKeys.put("layout/item_view_topic_v2_public_test_layout_0", R.layout.item_view_topic_v2_public_test_layout);
      sKeys.put("layout/item_view_topic_v2_reward_product_layout_0", R.layout.item_view_topic_v2_reward_product_layout);
      sKeys.put("layout/item_view_topic_v2_sp_subject_detail_layout_0", R.layout.item_view_topic_v2_sp_subject_detail_layout);
      sKeys.put("layout/layout_capture_deal_comment_0", R.layout.layout_capture_deal_comment);
      sKeys.put("layout/layout_comment_txt_icon_0", R.layout.layout_comment_txt_icon);
      sKeys.put("layout/layout_rule_list_no_data_0", R.layout.layout_rule_list_no_data);
      sKeys.put("layout/layout_rule_pop_0", R.layout.layout_rule_pop);
      sKeys.put("layout/layout_search_deal_header_0", R.layout.layout_search_deal_header);
      sKeys.put("layout/layout_search_filter_all_0", R.layout.layout_search_filter_all);
      sKeys.put("layout/layout_search_filter_sort_0", R.layout.layout_search_filter_sort);
      sKeys.put("layout/layout_search_result_deal_filter_0", R.layout.layout_search_result_deal_filter);
      sKeys.put("layout/layout_search_result_sp_filter_0", R.layout.layout_search_result_sp_filter);
      sKeys.put("layout/layout_search_result_ugc_filter_0", R.layout.layout_search_result_ugc_filter);
      sKeys.put("layout/layout_search_title_0", R.layout.layout_search_title);
      sKeys.put("layout/layout_search_title_for_result_0", R.layout.layout_search_title_for_result);
      sKeys.put("layout/list_item_hot_comments_wall_item_layout_0", R.layout.list_item_hot_comments_wall_item_layout);
      sKeys.put("layout/local_category_fragment_0", R.layout.local_category_fragment);
      sKeys.put("layout/local_home_title_layout_0", R.layout.local_home_title_layout);
      sKeys.put("layout/message_item_comment_0", R.layout.message_item_comment);
      sKeys.put("layout/news_msg_list_layout_0", R.layout.news_msg_list_layout);
      sKeys.put("layout/news_push_msg_main_layout_0", R.layout.news_push_msg_main_layout);
      sKeys.put("layout/news_push_rule_source_layout_0", R.layout.news_push_rule_source_layout);
      sKeys.put("layout/pop_title_menu_0", R.layout.pop_title_menu);
      // The two ptr_to_refresh_recycler keys differ only in their digit; being distinct HashMap
      // keys, neither replaces the other.
      sKeys.put("layout/ptr_to_refresh_recycler4_0", R.layout.ptr_to_refresh_recycler4);
      sKeys.put("layout/ptr_to_refresh_recycler5_0", R.layout.ptr_to_refresh_recycler5);
      sKeys.put("layout/search_common_no_more_item_layout_0", R.layout.search_common_no_more_item_layout);
      sKeys.put("layout/search_deal_rank_item_0", R.layout.search_deal_rank_item);
      sKeys.put("layout/search_rank_list_more_0", R.layout.search_rank_list_more);
      sKeys.put("layout/search_sp_rank_item_0", R.layout.search_sp_rank_item);
      sKeys.put("layout/search_ugc_rank_item_0", R.layout.search_ugc_rank_item);
      sKeys.put("layout/singleproduct_everyone_search_child_item_view_0", R.layout.singleproduct_everyone_search_child_item_view);
      sKeys.put("layout/singleproduct_everyone_search_item_0", R.layout.singleproduct_everyone_search_item);
      sKeys.put("layout/singleproduct_recycler_item_0", R.layout.singleproduct_recycler_item);
      sKeys.put("layout/smart_refresh_layout_0", R.layout.smart_refresh_layout);
      sKeys.put("layout/sp_detail_layout_0", R.layout.sp_detail_layout);
      sKeys.put("layout/tag_tag_item_0", R.layout.tag_tag_item);
      sKeys.put("layout/user_follow_widget_layout_0", R.layout.user_follow_widget_layout);
      sKeys.put("layout/user_profile_header_view_0", R.layout.user_profile_header_view);
      sKeys.put("layout/view_comment_report_error_text_item_0", R.layout.view_comment_report_error_text_item);
      sKeys.put("layout/view_common_article_h_item_0", R.layout.view_common_article_h_item);
      sKeys.put("layout/view_common_article_staggered_item_0", R.layout.view_common_article_staggered_item);
      sKeys.put("layout/view_common_simple_text_item_0", R.layout.view_common_simple_text_item);
      sKeys.put("layout/view_drawable_center_text_view_layout_0", R.layout.view_drawable_center_text_view_layout);
      sKeys.put("layout/view_evaluation_category_child_item_0", R.layout.view_evaluation_category_child_item);
      sKeys.put("layout/view_evaluation_child_list_normal_item_0", R.layout.view_evaluation_child_list_normal_item);
      sKeys.put("layout/view_evaluation_child_list_radius_item_0", R.layout.view_evaluation_child_list_radius_item);
      sKeys.put("layout/view_evaluation_city_child_item_0", R.layout.view_evaluation_city_child_item);
      sKeys.put("layout/view_evaluation_local_category_filter_layout_0", R.layout.view_evaluation_local_category_filter_layout);
      sKeys.put("layout/view_evaluation_local_city_filter_layout_0", R.layout.view_evaluation_local_city_filter_layout);
      sKeys.put("layout/view_evaluation_local_filter_flex_item_0", R.layout.view_evaluation_local_filter_flex_item);
      sKeys.put("layout/view_evaluation_local_filter_item_0", R.layout.view_evaluation_local_filter_item);
      sKeys.put("layout/view_evaluation_local_store_filter_layout_0", R.layout.view_evaluation_local_store_filter_layout);
      sKeys.put("layout/view_evaluation_store_child_item_0", R.layout.view_evaluation_store_child_item);
      sKeys.put("layout/view_evaluation_title_item_0", R.layout.view_evaluation_title_item);
      sKeys.put("layout/view_layout_evaluation_filter_goods_0", R.layout.view_layout_evaluation_filter_goods);
      sKeys.put("layout/view_loading_empty_ui_0", R.layout.view_loading_empty_ui);
      sKeys.put("layout/view_loading_err_ui_0", R.layout.view_loading_err_ui);
      sKeys.put("layout/view_post_mention_deal_item_0", R.layout.view_post_mention_deal_item);
      sKeys.put("layout/view_push_excluded_category_add_item_layout_0", R.layout.view_push_excluded_category_add_item_layout);
      sKeys.put("layout/view_push_excluded_category_flex_item_layout_0", R.layout.view_push_excluded_category_flex_item_layout);
      sKeys.put("layout/view_quick_comment_text_item_0", R.layout.view_quick_comment_text_item);
      sKeys.put("layout/view_subscribe_recommend_tag_flex_item_0", R.layout.view_subscribe_recommend_tag_flex_item);
      // view_title_bar_simple needs only this one key, because both getDataBinder overloads check
      // the same tag string for it.
      sKeys.put("layout/view_title_bar_simple_0", R.layout.view_title_bar_simple);
      // The last eight keys, for ids 155 to 162, come after the alphabetical run, as in the static
      // block of the outer class. HashMap order is irrelevant; only the key strings and their
      // values matter.
      sKeys.put("layout/layout_sp_result_control_0", R.layout.layout_sp_result_control);
      sKeys.put("layout/layout_sp_result_filter_0", R.layout.layout_sp_result_filter);
      sKeys.put("layout/pop_sp_sort_0", R.layout.pop_sp_sort);
      sKeys.put("layout/layout_preference_child_0", R.layout.layout_preference_child);
      sKeys.put("layout/layout_sp_filter_bar_0", R.layout.layout_sp_filter_bar);
      sKeys.put("layout/layout_refresh_recycler_0", R.layout.layout_refresh_recycler);
      sKeys.put("layout/layout_sp_filter_optional_0", R.layout.layout_sp_filter_optional);
      // The last key. After this line the map holds 162 entries, one per internal id, and each
      // resolves to a resource id that INTERNAL_LAYOUT_ID_LOOKUP also contains.
      sKeys.put("layout/layout_sp_tag_result_filter_0", R.layout.layout_sp_tag_result_filter);
    }
  }
}

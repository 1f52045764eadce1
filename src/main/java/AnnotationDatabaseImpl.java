/*
 * Records, as plain strings, which classes hold RoboGuice injection points and which of their
 * fields carry each injection annotation, so a caller can look them up by name instead of scanning
 * classes by reflection. The caller builds and owns the containers; each fill method only adds to
 * the map or set it is given and returns nothing. The field method nests two maps: annotation
 * class name, then target class name, then the set of field names with that annotation. The method
 * and constructor fill methods add nothing. The remaining two methods fill flat sets: classes that
 * hold any injection point, and types the injector may bind.
 */
import com.google.inject.AnnotationDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import roboguice.fragment.FragmentUtil;

/**
 * Extends Guice's AnnotationDatabase and keeps no state of its own. Every answer is a fixed list
 * of string literals written into containers the caller passes in, so the methods can be called in
 * any order and more than once.
 */
public class AnnotationDatabaseImpl extends AnnotationDatabase {

/**
 * Works in four blocks, one per annotation: InjectExtra, Inject, InjectView, InjectResource. Each
 * block finds or creates that annotation's inner map, then puts one fresh field-name set per
 * class. The outer map is never cleared, so entries the caller already holds for other annotations
 * survive. The class names and field names are plain strings; nothing here checks that such a
 * class or field exists, so renaming a field in one of those classes needs the matching literal
 * changed too.
 */
@Override
/**
 * Injection map of InjectExtra
 * 	com.torleren.fragment.TakeProfilePictureFragment :: [user, purpose]
 * Injection map of Inject
 * 	com.torleren.fragment.CampaignReviewCheckoutFragment :: [activity]
 * 	com.torleren.fragment.CampaignCheckoutFragment :: [activity]
 * 	com.torleren.fragment.RankingListFragment :: [activity]
 * 	com.torleren.fragment.RankingTorleRenFragment :: [activity]
 * 	com.torleren.fragment.FeedFragment :: [activity]
 * 	com.torleren.fragment.ProfileFragment :: [activity]
 * 	com.torleren.fragment.TakeProfilePictureFragment :: [activity]
 * 	com.torleren.fragment.FeedsFragment :: [activity]
 * 	com.torleren.fragment.CompleteProfileFragment :: [activity]
 * 	com.torleren.fragment.NonMemberClubFragment :: [activity]
 * Injection map of InjectView
 * 	com.torleren.activities.LoginActivity :: [mEmail, signUpEmail, twitter, facebook, login, forgot, mPassword]
 * 	com.torleren.fragment.feeds.quiz.QuizQuestionFragment :: [mQuestionText, mQuestionImage]
 * 	com.torleren.fragment.CampaignCheckoutFragment :: [checkoutRewardPoints, deliveryAddressContainer, billingAddDeliveryAddDifferentContainer, checkoutDeliveryFirstName, checkoutBillingAddress, checkoutBillingPostcode, checkoutDeliveryCity, checkoutCvc, checkoutRewardTitle, checkoutDeliveryLastName, monthSpinner, checkoutDeliveryAddress, checkoutRewardImage, checkoutDeliveryCountry, checkoutBillingCity, yearSpinner, continueCheckoutButton, checkoutBillingCountry, checkoutDeliveryPostcode, billingAddDeliveryAddDifferentCheckbox, checkoutAmount, checkoutDelivery, checkoutCardNumber]
 * 	com.torleren.fragment.CampaignFragment :: [expiryBackerText, pledgesTotal, pledgesBar, pledgesNeed, campaignLbl, campaignTitle, campaignDescription, pledgesTitle, campaignHeader, campaignLayout, donateButton, pledgesLayout]
 * 	com.torleren.fragment.RankingListFragment :: [rankingsContainer, soccerBall]
 * 	com.torleren.activities.SplashScreenActivity :: [imageBackground]
 * 	com.torleren.activities.OtherClubNotifyActivity :: [toolbar, followClubSpinner, notifyEmailCheckboxContainer, notifyClubJoinMessage, notifyEmailCheckbox, continueBtn, followClubCheckboxContainer, otherwiseMessage, followClubCheckbox, notifyEmailContainer, followClubContainer, notifyEmailEditText]
 * 	com.torleren.fragment.RankingTorleRenFragment :: [recycler]
 * 	com.torleren.activities.EmailSignUpActivity :: [next, password, twitter, signupForm, facebook, screenName, login, email]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionCommentRepliesFragment :: [mCommentIcon, mCommentButton, mRecyclerView, mSwipeRefreshLayout]
 * 	com.torleren.fragment.feeds.Super6ModuleFragment :: [score, seeRulesBtn, pattern, header, foreground, content]
 * 	com.torleren.fragment.ProfileFragment :: [completeYourProfile, badges3Icon, level, scrollView, badges1Icon, facebook, verified, screenName, weekScore, totalScore, totalScoreContainer, profileClub, profilePicture, badges2Icon, memberSince, twitter, logout, seasonScoreContainer, weekScoreContainer, seeAllBadges, seasonScore, viewRankings]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionHomeInfoFragment :: [mHeaderImageFilter, mSignButton, mContent, mHeaderContainer, mHeaderImage, mSupportersBar, mInteractionMessage, mSignButtonContainer, mClubLogo, mClubName, mSupportersCount, mHeaderTitle]
 * 	com.torleren.fragment.feeds.ManOfTheMatchModuleFragment :: [score, manMatchPageIndicator, headerContainer, icon, name, pattern, manMatchPager, title, contentExpiry]
 * 	com.torleren.fragment.RankingsFragment :: [tweetButton, filterRadioGroup, backButton, filterClub, tabLayout, filterTorleRen, viewPager]
 * 	com.torleren.fragment.CampaignThankYouFragment :: [button]
 * 	com.torleren.activities.MainActivity :: [tabHost]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionCommentsListFragment :: [mRecyclerView, mSwipeRefreshLayout]
 * 	com.torleren.activities.ChangeClubSuccessActivity :: [clubLogo, clubName, backButton, successMessage, continueButton]
 * 	com.torleren.fragment.FeedsFragment :: [appBarLayout, headerContainer, clubLogo, clubName, headerOverlay, mSwipeRefreshLayout, feedsList, username, points]
 * 	com.torleren.activities.OnboardingActivity :: [button, pageIndicator, pager]
 * 	com.torleren.activities.TakeProfilePictureActivity :: [container]
 * 	com.torleren.fragment.livecenter.match.MatchFragment :: [mFilterAll, mFilterGroup, mFilterInPlay, mViewPager, mTabLayout]
 * 	com.torleren.activities.DigitalPetitionReportCommentActivity :: [mHideAllTitle, mReportHeader, mHideAllMessage, mConfirmationContainer, mConfirmButton, mConfirmationTitle, mConfirmMessage, mConfirmationMessage, mParentContainer, mBackButton, mReportHeaderMessage, mHideAllContainer, mConfirmContainer]
 * 	com.torleren.fragment.livecenter.match.MatchListFragment :: [mRecyclerView, mSwipeRefreshLayout]
 * 	com.torleren.fragment.CampaignReviewCheckoutFragment :: [reviewCheckoutRewardTitle, deliveryCity, deliveryPostcode, errorTextView, deliveryAddress1, checkoutButton, reviewCheckoutAmount, reviewCheckoutRewardPoints, cardExpiry, deliveryReview, deliveryCountry, checkoutEdit, billingCountry, billingName, billingAddress, billingPostcode, reviewCheckoutRewardImage, deliveryName, billingCity, cardNumber]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionSignFragment :: [mFieldsContainer, mPetitionCountIcon, mHeaderImage, mSupportersBar, mFirstName, mComment, mClubLogo, mClubName, mSupportersCount, mPostCode, mHeaderImageFilter, mEmail, mFacebookShare, mSignButton, mLastName, mTwitterShare, mAddress, mCity, mAgreementText, mScrollView, mHeaderContainer, mCountry, mHeaderTitle]
 * 	com.torleren.fragment.feeds.PlayerRatingsModuleFragment :: [cardItemCatText, score, submit, icon, pattern, header, expiry, title, playerContainer]
 * 	com.torleren.fragment.TakeProfilePictureFragment :: [profilePicture, selectFromLibrary, useThisPicture, takePicture, skip, validate]
 * 	com.torleren.activities.ForgotPasswordActivity :: [forgotPasswordButton, emailEditText, form, backButton, label]
 * 	com.torleren.activities.QuizModuleActivity :: [score, timer, name, quit]
 * 	com.torleren.activities.OtherClubActivity :: [toolbar, leagueSpn, tweetBtn, clubSpn, registerClubOtherTweet, continueBtn, registerClubOtherMessage1]
 * 	com.torleren.fragment.CompleteProfileFragment :: [lastName, country, birthdate, billingAddressContainer, billingDeliveryAddress, billingAddDeliveryAddDifferentContainer, city, screenName, favoritePlayer, memberSince, deliveryAddress, billingCountry, groupDiscussions, billingAddDeliveryAddDifferentCheckbox, email, roundedImageView, validate, birthdateContainer, clubMemberSince, level, sex, postcode, weekScore, totalScore, firstName, form, billingPostcode, billingCity]
 * 	com.torleren.fragment.ClubsListFragment :: [mRecyclerView, mToolbar]
 * 	com.torleren.fragment.feeds.LineUpPredictionModuleFragment :: [score, headerContainer, scrollView, icon, pattern, page, title, content]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment :: [mPost, mComment, mCommentPostContainer]
 * 	com.torleren.activities.SignUpConfirmationActivity :: [toolbar, continueToTeamFeed, email, termsAndConditions]
 * 	com.torleren.activities.DigitalPetitionActivity :: [mBackButton, mTopBar, mViewPager, mTabLayout]
 * 	com.torleren.fragment.digitalpetition.DigitalPetitionUpdatesFragment :: [mRecyclerView, mSwipeRefreshLayout]
 * 	com.torleren.fragment.FeedFragment :: [mSwipeRefreshLayout, feedsList]
 * 	com.torleren.activities.ChangeClubActivity :: [totalScoreContainer, clubLogo, seasonScoreContainer, weekScoreContainer, clubName, backButton, changeClubButton, seasonScore, weekScore, totalScore]
 * 	com.torleren.fragment.dailypulse.DailyPulseFragment :: [mViewPager, mTabLayout]
 * 	com.torleren.fragment.AllBadgesFragment :: [badgeGrid, scrollView, badgesUnlockedText]
 * 	com.torleren.fragment.NonMemberClubFragment :: [logoNonClub, nonNameFans, buttonEmail, nameNonClub, nameFanNonClub, buttonTwitter, nonClubBg, buttonFacebook, supportTextNonClub]
 * Injection map of InjectResource
 * 	com.torleren.activities.LoginActivity :: [fbPermissions]
 * 	com.torleren.activities.MainActivity :: [PROFILE_TAB_TAG, LIVE_CENTER_TAB_TAG, SOCIAL_TAB_TAG, FEED_TAB_TAG]
 * 	com.torleren.activities.EmailSignUpActivity :: [fbPermissions]
 */
public void fillAnnotationClassesAndFieldsNames(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToFieldSet){
// The key is the annotation's fully qualified name as a string, so it must match the name the
// caller uses when it later reads this map.
String annotationClassName = "roboguice.inject.InjectExtra";
// Reuses an inner map the caller already made for this annotation rather than replacing it. Any
// classes already in it stay unless this method puts the same class name again.
Map<String, Set<String>> mapClassWithInjectionNameToFieldSet =  mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
// A missing inner map is created and stored in the outer map before it is filled, so the puts
// below always land in a map the outer map can reach.
if(mapClassWithInjectionNameToFieldSet == null){
mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
}
// Each class gets its own new HashSet. If one set were shared across classes, adding a name for
// one class would also add it to every other class that used that set.
Set<String> fieldNameSet = new HashSet<String>();
fieldNameSet.add("purpose");
fieldNameSet.add("user");
// HashMap.put replaces any earlier set for this class under this annotation instead of merging.
// For example, if the caller's InjectExtra map already had this fragment mapped to {"other"}, it
// ends as {"purpose", "user"} only.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.TakeProfilePictureFragment", fieldNameSet);
// Reassigns the same two locals so the next block writes into the Inject map. The find-or-create
// step below must run again, or the sets would go into the InjectExtra map.
annotationClassName = "com.google.inject.Inject";
mapClassWithInjectionNameToFieldSet =  mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
if(mapClassWithInjectionNameToFieldSet == null){
mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
}
// Each of the ten classes in this block gets a separate one-element set holding "activity". A set
// per class keeps a later change for one class from showing up in the others.
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignReviewCheckoutFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignCheckoutFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.RankingListFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.RankingTorleRenFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.FeedFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.ProfileFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
// The same fragment was also put under InjectExtra above. Each annotation has its own inner map,
// so this put does not touch that entry. After the method runs, this one class has entries in
// three inner maps: InjectExtra {purpose, user}, Inject {activity} and InjectView with six names.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.TakeProfilePictureFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.FeedsFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CompleteProfileFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("activity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.NonMemberClubFragment", fieldNameSet);
// Starts the InjectView block, by far the largest: 44 classes, each with the names of the fields
// that receive views.
annotationClassName = "roboguice.inject.InjectView";
mapClassWithInjectionNameToFieldSet =  mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
if(mapClassWithInjectionNameToFieldSet == null){
mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
}
// A HashSet keeps no order, so the order of the add calls has no effect. Adding the same name
// twice to one set would leave a single entry.
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mEmail");
fieldNameSet.add("signUpEmail");
fieldNameSet.add("twitter");
fieldNameSet.add("facebook");
fieldNameSet.add("login");
fieldNameSet.add("forgot");
fieldNameSet.add("mPassword");
// LoginActivity is put again in the InjectResource block. That block uses a different inner map,
// so both entries are kept.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.LoginActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mQuestionText");
fieldNameSet.add("mQuestionImage");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.feeds.quiz.QuizQuestionFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("checkoutRewardPoints");
fieldNameSet.add("deliveryAddressContainer");
fieldNameSet.add("billingAddDeliveryAddDifferentContainer");
fieldNameSet.add("checkoutDeliveryFirstName");
fieldNameSet.add("checkoutBillingAddress");
fieldNameSet.add("checkoutBillingPostcode");
fieldNameSet.add("checkoutDeliveryCity");
fieldNameSet.add("checkoutCvc");
fieldNameSet.add("checkoutRewardTitle");
fieldNameSet.add("checkoutDeliveryLastName");
fieldNameSet.add("monthSpinner");
fieldNameSet.add("checkoutDeliveryAddress");
fieldNameSet.add("checkoutRewardImage");
fieldNameSet.add("checkoutDeliveryCountry");
fieldNameSet.add("checkoutBillingCity");
fieldNameSet.add("yearSpinner");
fieldNameSet.add("continueCheckoutButton");
fieldNameSet.add("checkoutBillingCountry");
fieldNameSet.add("checkoutDeliveryPostcode");
fieldNameSet.add("billingAddDeliveryAddDifferentCheckbox");
fieldNameSet.add("checkoutAmount");
fieldNameSet.add("checkoutDelivery");
fieldNameSet.add("checkoutCardNumber");
// This class was also put under Inject with {"activity"}. The two sets live in different inner
// maps and do not merge: a reader looking up InjectView gets only these 23 names.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignCheckoutFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("expiryBackerText");
fieldNameSet.add("pledgesTotal");
fieldNameSet.add("pledgesBar");
fieldNameSet.add("pledgesNeed");
fieldNameSet.add("campaignLbl");
fieldNameSet.add("campaignTitle");
fieldNameSet.add("campaignDescription");
fieldNameSet.add("pledgesTitle");
fieldNameSet.add("campaignHeader");
fieldNameSet.add("campaignLayout");
fieldNameSet.add("donateButton");
fieldNameSet.add("pledgesLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("rankingsContainer");
fieldNameSet.add("soccerBall");
// RankingListFragment also appears under Inject. Only a put for the same class in this same block
// would replace this set.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.RankingListFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("imageBackground");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.SplashScreenActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("toolbar");
fieldNameSet.add("followClubSpinner");
fieldNameSet.add("notifyEmailCheckboxContainer");
fieldNameSet.add("notifyClubJoinMessage");
fieldNameSet.add("notifyEmailCheckbox");
fieldNameSet.add("continueBtn");
fieldNameSet.add("followClubCheckboxContainer");
fieldNameSet.add("otherwiseMessage");
fieldNameSet.add("followClubCheckbox");
fieldNameSet.add("notifyEmailContainer");
fieldNameSet.add("followClubContainer");
fieldNameSet.add("notifyEmailEditText");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.OtherClubNotifyActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("recycler");
// Each key in this block is a full package-qualified class name. A lookup with a simple name such
// as RankingTorleRenFragment alone finds nothing.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.RankingTorleRenFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("next");
fieldNameSet.add("password");
fieldNameSet.add("twitter");
fieldNameSet.add("signupForm");
fieldNameSet.add("facebook");
fieldNameSet.add("screenName");
fieldNameSet.add("login");
fieldNameSet.add("email");
// Field names such as "twitter" and "facebook" also appear in the LoginActivity set. Because each
// class has its own set, the repeats do not clash.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.EmailSignUpActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mCommentIcon");
fieldNameSet.add("mCommentButton");
fieldNameSet.add("mRecyclerView");
fieldNameSet.add("mSwipeRefreshLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionCommentRepliesFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("score");
fieldNameSet.add("seeRulesBtn");
fieldNameSet.add("pattern");
fieldNameSet.add("header");
fieldNameSet.add("foreground");
fieldNameSet.add("content");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.feeds.Super6ModuleFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("completeYourProfile");
fieldNameSet.add("badges3Icon");
fieldNameSet.add("level");
fieldNameSet.add("scrollView");
fieldNameSet.add("badges1Icon");
fieldNameSet.add("facebook");
fieldNameSet.add("verified");
fieldNameSet.add("screenName");
fieldNameSet.add("weekScore");
fieldNameSet.add("totalScore");
fieldNameSet.add("totalScoreContainer");
fieldNameSet.add("profileClub");
fieldNameSet.add("profilePicture");
fieldNameSet.add("badges2Icon");
fieldNameSet.add("memberSince");
fieldNameSet.add("twitter");
fieldNameSet.add("logout");
fieldNameSet.add("seasonScoreContainer");
fieldNameSet.add("weekScoreContainer");
fieldNameSet.add("seeAllBadges");
fieldNameSet.add("seasonScore");
fieldNameSet.add("viewRankings");
// Sets are keyed per class, so ProfileFragment's "twitter" and "facebook" are separate entries
// from LoginActivity's fields of the same name.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.ProfileFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mHeaderImageFilter");
fieldNameSet.add("mSignButton");
fieldNameSet.add("mContent");
fieldNameSet.add("mHeaderContainer");
fieldNameSet.add("mHeaderImage");
fieldNameSet.add("mSupportersBar");
fieldNameSet.add("mInteractionMessage");
fieldNameSet.add("mSignButtonContainer");
fieldNameSet.add("mClubLogo");
fieldNameSet.add("mClubName");
fieldNameSet.add("mSupportersCount");
fieldNameSet.add("mHeaderTitle");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionHomeInfoFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("score");
fieldNameSet.add("manMatchPageIndicator");
fieldNameSet.add("headerContainer");
fieldNameSet.add("icon");
fieldNameSet.add("name");
fieldNameSet.add("pattern");
fieldNameSet.add("manMatchPager");
fieldNameSet.add("title");
fieldNameSet.add("contentExpiry");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.feeds.ManOfTheMatchModuleFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("tweetButton");
fieldNameSet.add("filterRadioGroup");
fieldNameSet.add("backButton");
fieldNameSet.add("filterClub");
fieldNameSet.add("tabLayout");
fieldNameSet.add("filterTorleRen");
fieldNameSet.add("viewPager");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.RankingsFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("button");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignThankYouFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("tabHost");
// MainActivity has one view field here. Its four tab-tag fields are listed under InjectResource,
// so a full picture of this class needs both inner maps.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.MainActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mRecyclerView");
fieldNameSet.add("mSwipeRefreshLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionCommentsListFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("clubLogo");
fieldNameSet.add("clubName");
fieldNameSet.add("backButton");
fieldNameSet.add("successMessage");
fieldNameSet.add("continueButton");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.ChangeClubSuccessActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("appBarLayout");
fieldNameSet.add("headerContainer");
fieldNameSet.add("clubLogo");
fieldNameSet.add("clubName");
fieldNameSet.add("headerOverlay");
fieldNameSet.add("mSwipeRefreshLayout");
fieldNameSet.add("feedsList");
fieldNameSet.add("username");
fieldNameSet.add("points");
// FeedsFragment and FeedFragment below are different keys with separate sets, even though both
// include "mSwipeRefreshLayout" and "feedsList".
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.FeedsFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("button");
fieldNameSet.add("pageIndicator");
fieldNameSet.add("pager");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.OnboardingActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("container");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.TakeProfilePictureActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mFilterAll");
fieldNameSet.add("mFilterGroup");
fieldNameSet.add("mFilterInPlay");
fieldNameSet.add("mViewPager");
fieldNameSet.add("mTabLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.livecenter.match.MatchFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mHideAllTitle");
fieldNameSet.add("mReportHeader");
fieldNameSet.add("mHideAllMessage");
fieldNameSet.add("mConfirmationContainer");
fieldNameSet.add("mConfirmButton");
fieldNameSet.add("mConfirmationTitle");
fieldNameSet.add("mConfirmMessage");
fieldNameSet.add("mConfirmationMessage");
fieldNameSet.add("mParentContainer");
fieldNameSet.add("mBackButton");
fieldNameSet.add("mReportHeaderMessage");
fieldNameSet.add("mHideAllContainer");
fieldNameSet.add("mConfirmContainer");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.DigitalPetitionReportCommentActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mRecyclerView");
fieldNameSet.add("mSwipeRefreshLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.livecenter.match.MatchListFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("reviewCheckoutRewardTitle");
fieldNameSet.add("deliveryCity");
fieldNameSet.add("deliveryPostcode");
fieldNameSet.add("errorTextView");
fieldNameSet.add("deliveryAddress1");
fieldNameSet.add("checkoutButton");
fieldNameSet.add("reviewCheckoutAmount");
fieldNameSet.add("reviewCheckoutRewardPoints");
fieldNameSet.add("cardExpiry");
fieldNameSet.add("deliveryReview");
fieldNameSet.add("deliveryCountry");
fieldNameSet.add("checkoutEdit");
fieldNameSet.add("billingCountry");
fieldNameSet.add("billingName");
fieldNameSet.add("billingAddress");
fieldNameSet.add("billingPostcode");
fieldNameSet.add("reviewCheckoutRewardImage");
fieldNameSet.add("deliveryName");
fieldNameSet.add("billingCity");
fieldNameSet.add("cardNumber");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CampaignReviewCheckoutFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mFieldsContainer");
fieldNameSet.add("mPetitionCountIcon");
fieldNameSet.add("mHeaderImage");
fieldNameSet.add("mSupportersBar");
fieldNameSet.add("mFirstName");
fieldNameSet.add("mComment");
fieldNameSet.add("mClubLogo");
fieldNameSet.add("mClubName");
fieldNameSet.add("mSupportersCount");
fieldNameSet.add("mPostCode");
fieldNameSet.add("mHeaderImageFilter");
fieldNameSet.add("mEmail");
fieldNameSet.add("mFacebookShare");
fieldNameSet.add("mSignButton");
fieldNameSet.add("mLastName");
fieldNameSet.add("mTwitterShare");
fieldNameSet.add("mAddress");
fieldNameSet.add("mCity");
fieldNameSet.add("mAgreementText");
fieldNameSet.add("mScrollView");
fieldNameSet.add("mHeaderContainer");
fieldNameSet.add("mCountry");
fieldNameSet.add("mHeaderTitle");
// Also adding "mHeaderImage" or any other name twice here would still give one entry, since
// HashSet.add ignores duplicates.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionSignFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("cardItemCatText");
fieldNameSet.add("score");
fieldNameSet.add("submit");
fieldNameSet.add("icon");
fieldNameSet.add("pattern");
fieldNameSet.add("header");
fieldNameSet.add("expiry");
fieldNameSet.add("title");
fieldNameSet.add("playerContainer");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.feeds.PlayerRatingsModuleFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("profilePicture");
fieldNameSet.add("selectFromLibrary");
fieldNameSet.add("useThisPicture");
fieldNameSet.add("takePicture");
fieldNameSet.add("skip");
fieldNameSet.add("validate");
// The third and last put for this fragment across the blocks. Within the InjectView map it is put
// only once, so no earlier view set is replaced.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.TakeProfilePictureFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("forgotPasswordButton");
fieldNameSet.add("emailEditText");
fieldNameSet.add("form");
fieldNameSet.add("backButton");
fieldNameSet.add("label");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.ForgotPasswordActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("score");
fieldNameSet.add("timer");
fieldNameSet.add("name");
fieldNameSet.add("quit");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.QuizModuleActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("toolbar");
fieldNameSet.add("leagueSpn");
fieldNameSet.add("tweetBtn");
fieldNameSet.add("clubSpn");
fieldNameSet.add("registerClubOtherTweet");
fieldNameSet.add("continueBtn");
fieldNameSet.add("registerClubOtherMessage1");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.OtherClubActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mRecyclerView");
fieldNameSet.add("mToolbar");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.ClubsListFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("lastName");
fieldNameSet.add("country");
fieldNameSet.add("birthdate");
fieldNameSet.add("billingAddressContainer");
fieldNameSet.add("billingDeliveryAddress");
fieldNameSet.add("billingAddDeliveryAddDifferentContainer");
fieldNameSet.add("city");
fieldNameSet.add("screenName");
fieldNameSet.add("favoritePlayer");
fieldNameSet.add("memberSince");
fieldNameSet.add("deliveryAddress");
fieldNameSet.add("billingCountry");
fieldNameSet.add("groupDiscussions");
fieldNameSet.add("billingAddDeliveryAddDifferentCheckbox");
fieldNameSet.add("email");
fieldNameSet.add("roundedImageView");
fieldNameSet.add("validate");
fieldNameSet.add("birthdateContainer");
fieldNameSet.add("clubMemberSince");
fieldNameSet.add("level");
fieldNameSet.add("sex");
fieldNameSet.add("postcode");
fieldNameSet.add("weekScore");
fieldNameSet.add("totalScore");
fieldNameSet.add("firstName");
fieldNameSet.add("form");
fieldNameSet.add("billingPostcode");
fieldNameSet.add("billingCity");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.CompleteProfileFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("score");
fieldNameSet.add("headerContainer");
fieldNameSet.add("scrollView");
fieldNameSet.add("icon");
fieldNameSet.add("pattern");
fieldNameSet.add("page");
fieldNameSet.add("title");
fieldNameSet.add("content");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.feeds.LineUpPredictionModuleFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mPost");
fieldNameSet.add("mComment");
fieldNameSet.add("mCommentPostContainer");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("toolbar");
fieldNameSet.add("continueToTeamFeed");
fieldNameSet.add("email");
fieldNameSet.add("termsAndConditions");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.SignUpConfirmationActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mBackButton");
fieldNameSet.add("mTopBar");
fieldNameSet.add("mViewPager");
fieldNameSet.add("mTabLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.DigitalPetitionActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mRecyclerView");
fieldNameSet.add("mSwipeRefreshLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.digitalpetition.DigitalPetitionUpdatesFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mSwipeRefreshLayout");
fieldNameSet.add("feedsList");
// FeedFragment's Inject entry {"activity"} is in a different inner map and is kept alongside this
// set.
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.FeedFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("totalScoreContainer");
fieldNameSet.add("clubLogo");
fieldNameSet.add("seasonScoreContainer");
fieldNameSet.add("weekScoreContainer");
fieldNameSet.add("clubName");
fieldNameSet.add("backButton");
fieldNameSet.add("changeClubButton");
fieldNameSet.add("seasonScore");
fieldNameSet.add("weekScore");
fieldNameSet.add("totalScore");
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.ChangeClubActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("mViewPager");
fieldNameSet.add("mTabLayout");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.dailypulse.DailyPulseFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("badgeGrid");
fieldNameSet.add("scrollView");
fieldNameSet.add("badgesUnlockedText");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.AllBadgesFragment", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("logoNonClub");
fieldNameSet.add("nonNameFans");
fieldNameSet.add("buttonEmail");
fieldNameSet.add("nameNonClub");
fieldNameSet.add("nameFanNonClub");
fieldNameSet.add("buttonTwitter");
fieldNameSet.add("nonClubBg");
fieldNameSet.add("buttonFacebook");
fieldNameSet.add("supportTextNonClub");
mapClassWithInjectionNameToFieldSet.put("com.torleren.fragment.NonMemberClubFragment", fieldNameSet);
// The last block uses the same find-or-create step as the other three, so an InjectResource map
// the caller already made is extended, not replaced.
annotationClassName = "roboguice.inject.InjectResource";
mapClassWithInjectionNameToFieldSet =  mapAnnotationToMapClassWithInjectionNameToFieldSet.get(annotationClassName);
if(mapClassWithInjectionNameToFieldSet == null){
mapClassWithInjectionNameToFieldSet = new HashMap<String, Set<String>>();
mapAnnotationToMapClassWithInjectionNameToFieldSet.put(annotationClassName, mapClassWithInjectionNameToFieldSet);
}
fieldNameSet = new HashSet<String>();
fieldNameSet.add("fbPermissions");
// Each of the two activities that list "fbPermissions" gets its own one-element set.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.LoginActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("PROFILE_TAB_TAG");
fieldNameSet.add("LIVE_CENTER_TAB_TAG");
fieldNameSet.add("SOCIAL_TAB_TAG");
fieldNameSet.add("FEED_TAB_TAG");
// These four names, all upper case, are the only InjectResource fields listed for MainActivity.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.MainActivity", fieldNameSet);
fieldNameSet = new HashSet<String>();
fieldNameSet.add("fbPermissions");
// Once this put runs, the four inner maps hold 1, 10, 44 and 3 classes, plus whatever the caller
// had put there before.
mapClassWithInjectionNameToFieldSet.put("com.torleren.activities.EmailSignUpActivity", fieldNameSet);
}

/**
 * The body is empty, so the map passed in comes back unchanged. A caller gets no injected methods
 * from this class under any annotation.
 */
@Override
/**
 * Injection map of InjectExtra
 * Injection map of Inject
 * Injection map of InjectView
 * Injection map of InjectResource
 */
public void fillAnnotationClassesAndMethods(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToMethodsSet){
}

/**
 * Also empty: no injected constructors are recorded, and the caller's map is left as it was.
 */
@Override
/**
 * Injection map of InjectExtra
 * Injection map of Inject
 * Injection map of InjectView
 * Injection map of InjectResource
 */
public void fillAnnotationClassesAndConstructors(HashMap<String, Map<String, Set<String>>> mapAnnotationToMapClassWithInjectionNameToConstructorsSet){
}

/**
 * Adds a flat list of class names, with no annotation or field detail. Duplicates, whether within
 * this list or already in the caller's set, are dropped by HashSet.add, so calling this twice
 * leaves the same set.
 */
@Override
public void fillClassesContainingInjectionPointSet(HashSet<String> classesContainingInjectionPointsSet){
// The names match the keys of the field maps exactly, including the package, so one class name can
// be looked up in both places.
classesContainingInjectionPointsSet.add("com.torleren.activities.LoginActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.feeds.quiz.QuizQuestionFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.CampaignCheckoutFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.CampaignFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.RankingListFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.SplashScreenActivity");
classesContainingInjectionPointsSet.add("com.torleren.activities.OtherClubNotifyActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.RankingTorleRenFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.EmailSignUpActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionCommentRepliesFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.ProfileFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.feeds.Super6ModuleFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionHomeInfoFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.feeds.ManOfTheMatchModuleFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.RankingsFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.CampaignThankYouFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.MainActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionCommentsListFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.ChangeClubSuccessActivity");
// This name and ChangeClubsListActivity further down are listed here, but neither has a field-set
// entry in fillAnnotationClassesAndFieldsNames.
classesContainingInjectionPointsSet.add("com.torleren.activities.ClubsListActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.FeedsFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.OnboardingActivity");
classesContainingInjectionPointsSet.add("com.torleren.activities.TakeProfilePictureActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.livecenter.match.MatchFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.DigitalPetitionReportCommentActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.livecenter.match.MatchListFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.CampaignReviewCheckoutFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionSignFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.feeds.PlayerRatingsModuleFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.TakeProfilePictureFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.ForgotPasswordActivity");
classesContainingInjectionPointsSet.add("com.torleren.activities.QuizModuleActivity");
classesContainingInjectionPointsSet.add("com.torleren.activities.OtherClubActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.CompleteProfileFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.ClubsListFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.feeds.LineUpPredictionModuleFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.ChangeClubsListActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionCommentsPostFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.SignUpConfirmationActivity");
classesContainingInjectionPointsSet.add("com.torleren.activities.DigitalPetitionActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.digitalpetition.DigitalPetitionUpdatesFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.FeedFragment");
classesContainingInjectionPointsSet.add("com.torleren.activities.ChangeClubActivity");
classesContainingInjectionPointsSet.add("com.torleren.fragment.dailypulse.DailyPulseFragment");
classesContainingInjectionPointsSet.add("com.torleren.fragment.AllBadgesFragment");
// This set gets no new name unless one of the lines above adds it, so any new class given an
// injection point needs a line here as well as in the field maps.
classesContainingInjectionPointsSet.add("com.torleren.fragment.NonMemberClubFragment");
}

/**
 * Adds the names of the types that can be bound for injection: the declared types of the injected
 * fields, such as views, widgets and String. Nothing is removed, and two names are added only when
 * a FragmentUtil flag is true.
 */
@Override
public void fillBindableClasses(HashSet<String> injectedClasses){
injectedClasses.add("$className");
// The names mix platform, support-library, third-party and app widget types. Each is a fully
// qualified class name, so support and platform versions of a class count as different entries.
injectedClasses.add("android.support.design.widget.AppBarLayout");
injectedClasses.add("android.widget.LinearLayout");
injectedClasses.add("android.widget.ProgressBar");
injectedClasses.add("com.torleren.widget.YoutubeReadyImageView");
injectedClasses.add("android.widget.ImageView");
injectedClasses.add("android.widget.RadioButton");
injectedClasses.add("com.torleren.core.model.User");
injectedClasses.add("android.support.v4.view.ViewPager");
injectedClasses.add("android.support.v4.app.FragmentTabHost");
injectedClasses.add("com.torleren.widget.GridViewScrollable");
injectedClasses.add("android.widget.RadioGroup");
injectedClasses.add("android.support.design.widget.TabLayout");
injectedClasses.add("com.torleren.widget.RoundedCompoundButtonLayout");
injectedClasses.add("android.widget.CheckBox");
injectedClasses.add("android.view.View");
injectedClasses.add("android.widget.Button");
// String is listed because fields such as the InjectResource tab tags in MainActivity receive
// string values.
injectedClasses.add("java.lang.String");
injectedClasses.add("android.webkit.WebView");
injectedClasses.add("android.support.v4.widget.SwipeRefreshLayout");
injectedClasses.add("com.torleren.widget.NonSwipeableViewPager");
injectedClasses.add("com.torleren.widget.ProgressIndicator");
injectedClasses.add("com.torleren.widget.FansCampaignButton");
injectedClasses.add("com.torleren.widget.FansViewPager");
injectedClasses.add("com.viewpagerindicator.CirclePageIndicator");
injectedClasses.add("android.view.ViewGroup");
injectedClasses.add("android.widget.Spinner");
injectedClasses.add("com.rentelin.asphalt.view.LinearForm");
injectedClasses.add("android.support.v7.widget.RecyclerView");
injectedClasses.add("android.widget.TextView");
injectedClasses.add("com.torleren.widget.FansEditText");
injectedClasses.add("android.support.v7.widget.Toolbar");
injectedClasses.add("android.widget.ScrollView");
// Activity is listed because the Inject fields named "activity" in the fragments above take this
// type.
injectedClasses.add("android.app.Activity");
injectedClasses.add("com.torleren.widget.FansBasicButton");
injectedClasses.add("android.widget.EditText");
injectedClasses.add("com.torleren.widget.FansSwipeRefreshLayout");
// Adds the platform FragmentManager only when FragmentUtil.hasNative is true, so the contents of
// the set depend on that flag's value when this runs.
if(FragmentUtil.hasNative)
injectedClasses.add("android.app.FragmentManager");
// Checked on its own, separately from hasNative, so both FragmentManager names, one or neither may
// end up in the set.
if(FragmentUtil.hasSupport)
injectedClasses.add("android.support.v4.app.FragmentManager");
}
}

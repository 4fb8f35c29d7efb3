/*
 * Fetches month ledgers, categories, budgets, year bills and chart data through the model and
 * hands the results to the life-ledger views. Each request runs on an io thread and reports back
 * on the main thread through a JygjErrorHandleSubscriber, and each failure becomes a view onResult
 * call tagged with an operation name. Month ledgers are cached per page in lifeBookContainer and
 * chart previews per type, time type and period in chartHashMap. A cached result skips the network
 * until clearLifeBookCache or onDestroy empties the caches. Ledger and chart replies are reshaped
 * off the main thread: ledger items are grouped by day, and chart replies get either tab lists or
 * a full run of zero-filled slots.
 */
package com.syvavex.app.life.mvp.presenter;

import android.text.TextUtils;

import com.common.lib.di.scope.ActivityScope;
import com.common.lib.mvp.BasePresenter;
import com.common.lib.util.RxLifecycleUtils;
import com.syvavex.app.app.App;
import com.syvavex.app.app.JygjErrorHandleSubscriber;
import com.syvavex.app.httpconfig.Constant;
import com.syvavex.app.life.mvp.contract.LifeContract;
import com.syvavex.app.model.ApiResult;
import com.syvavex.app.model.BudgetPreview;
import com.syvavex.app.model.ChartItem;
import com.syvavex.app.model.ChartItemWrapper;
import com.syvavex.app.model.DateCompare;
import com.syvavex.app.model.LifeBookChartDay;
import com.syvavex.app.model.LifeBookChartPreview;
import com.syvavex.app.model.LifeBookMonthPreview;
import com.syvavex.app.model.LifeBookMonthPreviewItem;
import com.syvavex.app.model.LifeBookYearBill;
import com.syvavex.app.model.LifeCategory;
import com.syvavex.app.model.LifeDayDetail;
import com.syvavex.app.util.JygjUtil;
import com.syvavex.app.util.ResourcesUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Scoped to one activity, so both caches live as long as this presenter and are shared by every
 * view it serves.
 */
@ActivityScope
public class LifePresenter extends BasePresenter<LifeContract.Model, LifeContract.View> {
  /**
   * Injected handler given to each subscriber; onDestroy drops the reference.
   */
  @Inject RxErrorHandler mErrorHandler;

  /**
   * Month ledgers keyed by page number; created lazily on the first getLifeBookByPage call and
   * filled only with ok replies.
   */
  private HashMap<Integer, LifeBookMonthPreview> lifeBookContainer;
  /**
   * Chart previews keyed by "type-timeType-p", so type 1, time type 2 and period 3 give "1-2-3";
   * only charts requested with a start date are stored here.
   */
  private HashMap<String, LifeBookChartPreview> chartHashMap;

  /**
   * Formats the year-month keys used to match year-chart entries by month.
   */
  private SimpleDateFormat yyyymmFormatter = new SimpleDateFormat("yyyy-MM");

  /**
   * Day of month without padding, used as the month-chart label, so the fifth shows as "5".
   */
  private SimpleDateFormat ddFormat = new SimpleDateFormat("d");
  /**
   * Month number followed by 月, used as the year-chart label; March shows as "3月".
   */
  private SimpleDateFormat mmFormat = new SimpleDateFormat("M月");

  @Inject
  public LifePresenter(LifeContract.Model model, LifeContract.View rootView) {
    super(model, rootView);
  }

  /**
   * Writes a new budget into the cached preview for that page, so the next cache hit shows it
   * without refetching.
   */
  public void alterBudgetBalance(int page, double balance) {
    LifeBookMonthPreview lifeBookMonthPreview = lifeBookContainer.get(page);
    if (lifeBookMonthPreview != null) {
      lifeBookMonthPreview.getInfo().setBudget(balance);
    }
  }

  /** 获取流水帐 */
  public void getLifeBookByPage(int requestType, int page, boolean forceClear) {
    if (lifeBookContainer == null) {
      lifeBookContainer = new HashMap<>();
    }
    // forceClear drops only this page's entry, which forces the network request below; other pages
    // stay cached.
    if (forceClear) {
      lifeBookContainer.remove(page);
    }
    LifeBookMonthPreview preview = lifeBookContainer.get(page);
    // On a cache hit the view gets the stored preview at once, with no loading indicator and no
    // request.
    if (preview == null) {
      // Runs on an io thread. It groups the month's items into per-day income and outlay totals,
      // and the view reads these through monthPreview.getHashMap().
      mModel.getLifeBooksByPage(page).map(lifeBookMonthPreviewApiResult -> {
                // A null data field skips the grouping, and the result passes through unchanged.
                LifeBookMonthPreview monthPreview = lifeBookMonthPreviewApiResult.getData();
                if (monthPreview != null) {
                  List<LifeBookMonthPreviewItem> items = monthPreview.getList();
                  if (items != null && items.size() > 0) {
                    HashMap<Long, LifeDayDetail> hashMap = new HashMap<>();
                    for (LifeBookMonthPreviewItem item : items) {
                      // The icon resource name is built from the tag id, and the category name
                      // table is indexed from zero, so tag ids start at 1: tag 1 reads
                      // catogoryName[0].
                      item.setIconId(ResourcesUtils.getDrableId(App.getInstance(),"icon_clicked_"+item.getTag_id()));
                      item.setIconName(Constant.catogoryName[item.getTag_id() - 1]);
                      Date date = JygjUtil.itemToDate(item.getCtime());
                      // Items whose ctime converts to the same Date share one LifeDayDetail, and
                      // the key is also stored on each item, linking it to its day's entry.
                      long key = date.getTime();
                      item.setHashKey(key);
                      LifeDayDetail detail = hashMap.get(key);
                      double amount = item.getAmount();
                      // Type 2 counts as income and type 1 as outlay; any other type adds zero to
                      // both. Two items on one day, an outlay of 12.5 and then an income of 100,
                      // leave totals of 100 income and 12.5 outlay.
                      double income = item.getType() == 2 ? amount : 0;
                      double outlay = item.getType() == 1 ? amount : 0;
                      if (detail == null) {
                        // The first item of a day creates the entry with its ctime and weekday
                        // label; later items of that day only add to the totals.
                        detail =
                            new LifeDayDetail(
                                item.getCtime(),
                                JygjUtil.weekFormat.format(date),
                                income,
                                outlay);
                      } else {
                        detail.setTotalIncome(detail.getTotalIncome() + income);
                        detail.setTotalOutlay(detail.getTotalOutlay() + outlay);
                      }
                      hashMap.put(key, detail);
                    }
                    monthPreview.setHashMap(hashMap);
                  }
                }
                // The same ApiResult is returned with its preview filled in, so onSuccess sees the
                // grouped data.
                return lifeBookMonthPreviewApiResult;
              })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
          .subscribe(
              new JygjErrorHandleSubscriber<ApiResult<LifeBookMonthPreview>>(mErrorHandler) {
                @Override
                public void onError(int code, String msg) {
                  super.onError(code, msg);
                  // Errors here report -1 as the code, where the other requests pass the error
                  // code.
                  mRootView.onResult("getBillList", false, msg, -1);
                }

                @Override
                public void onSuccess(ApiResult<LifeBookMonthPreview> apiResult) {

                  // Only ok replies are cached. A not-ok reply is reported and leaves the page
                  // uncached, so the next call requests it again.
                  if (apiResult.isOk()) {
                    LifeBookMonthPreview result = apiResult.getData();
                    lifeBookContainer.put(page, result);
                    mRootView.onGetLifeBook(requestType,result);
                  } else {
                    mRootView.onResult("getBillList", false, apiResult.getMsg(), apiResult.getCode());
                  }
                }
              });
    } else {
      mRootView.onGetLifeBook(requestType,preview);
    }
  }

  public void deleteLifeBookItem(String id, int position) {
    // The first subscribeOn puts the request on io. doOnSubscribe sits under the second
    // subscribeOn, so showLoading runs on the main thread. doFinally hides the indicator after
    // success, error or disposal.
    mModel
        .deleteLifeBookItem(id)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                mRootView.onResult("delBill", false, msg, code);
              }

              @Override
              public void onSuccess(ApiResult<String> apiResult) {
                // Passes the list position where other calls pass a code, which lets the view tell
                // which row the reply refers to.
                mRootView.onResult("delBill", apiResult.isOk(), apiResult.getMsg(), position);
              }
            });
  }

  /**
   * Fetches outlay or income categories and splits them into pages of 15 before handing them to
   * the view.
   */
  public void getCategories(boolean isOutlayType) {
    mModel
        .getLifeCategoryByPage(isOutlayType)
        .map(categories -> {
            // With 32 categories pageNum is 3. Pages 0 and 1 end short of 32 and take 15 each, and
            // the last takes subList(30, 30 + 32 - 30), the final 2. With 30 categories, the
            // second page hits the else branch with subList(15, 30). An empty list gives zero
            // pages.
            int categoriesSize = categories.size();
            int pageNum = (int) Math.ceil(categoriesSize / 15.0);
            List<List<LifeCategory>> categoryList = new ArrayList<>();
            for (int i = 0; i < pageNum; i++) {
              int lastIndex = (i + 1) * 15;
              int preIndex = i * 15;
              if (lastIndex < categoriesSize) {
                categoryList.add(categories.subList(preIndex, preIndex + 15));
              } else {
                categoryList.add(
                    categories.subList(preIndex, preIndex + categoriesSize - (i * 15)));
              }
            }
            return categoryList;
            })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<List<List<LifeCategory>>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                // Only the base handler sees the error; the view gets no onResult for category
                // failures.
                super.onError(code, msg);
              }

              @Override
              public void onSuccess(List<List<LifeCategory>> categories) {
                mRootView.onGetCategory(categories);
              }
            });
  }

  public void saveBill(
      String bookId, String tag_id, String remark, String amount, String date, int type) {
    // When the remark is empty, tag_id must parse as an integer of 1 or more, because it indexes
    // the category name table.
    if (TextUtils.isEmpty(remark)) {
      remark = Constant.catogoryName[Integer.parseInt(tag_id) - 1]; // 当备注为空时，默认用类型
    }
    mModel
        .saveBill(bookId, tag_id, remark, amount, date, type)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                mRootView.onResult("saveBill", false, msg, code);
              }

              @Override
              public void onSuccess(ApiResult<String> apiResult) {
                // Success and server-side failure both go through onResult, with isOk setting the
                // flag and the server code passed along.
                mRootView.onResult(
                    "saveBill", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
              }
            });
  }

  /**
   * An ok budget reply goes to onGetBudgetPreview; anything else goes to onResult under
   * "getBudget".
   */
  public void getBudget(String time) {
    mModel
        .getBudget(time)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<ApiResult<BudgetPreview>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                mRootView.onResult("getBudget", false, msg, code);
              }

              @Override
              public void onSuccess(ApiResult<BudgetPreview> apiResult) {
                if (apiResult.isOk()) {
                  mRootView.onGetBudgetPreview(apiResult.getData());
                } else {
                  mRootView.onResult("getBudget", false, apiResult.getMsg(), apiResult.getCode());
                }
              }
            });
  }

  /**
   * The view learns the outcome only through onResult under "setBudget"; no budget data comes
   * back.
   */
  public void setBudget(String amount, String time) {
    mModel
        .setBudget(amount, time)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<ApiResult<String>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                mRootView.onResult("setBudget", false, msg, code);
              }

              @Override
              public void onSuccess(ApiResult<String> apiResult) {
                mRootView.onResult(
                    "setBudget", apiResult.isOk(), apiResult.getMsg(), apiResult.getCode());
              }
            });
  }

  /**
   * An ok reply goes to onGetBillYear; errors and not-ok replies are reported under "getBillData".
   */
  public void getBillYearData(String year) {
    mModel
        .getBillYearData(year)
        .subscribeOn(Schedulers.io())
        .doOnSubscribe(disposable -> mRootView.showLoading())
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .doFinally(() -> mRootView.hideLoading())
        .compose(RxLifecycleUtils.bindToLifecycle(mRootView))
        .subscribe(
            new JygjErrorHandleSubscriber<ApiResult<LifeBookYearBill>>(mErrorHandler) {
              @Override
              public void onError(int code, String msg) {
                super.onError(code, msg);
                mRootView.onResult("getBillData", false, msg, code);
              }

              @Override
              public void onSuccess(ApiResult<LifeBookYearBill> apiResult) {
                if (apiResult.isOk()) {
                  mRootView.onGetBillYear(apiResult.getData());
                } else {
                  mRootView.onResult("getBillData", false, apiResult.getMsg(), apiResult.getCode());
                }
              }
            });
  }

  /** 清理数据 */
  public void clearLifeBookCache() {
    // Empties both caches without dropping them, so the next ledger or chart request goes to the
    // network; either may still be null if it was never used.
    if (chartHashMap != null) {
      chartHashMap.clear();
    }
    if (lifeBookContainer != null) {
      lifeBookContainer.clear();
    }
  }

  /**
   * lifeBookChart相关
   */
  public void getChartData(ChartItem chartItemRequest, LifeContract.View mView) {
    // Loading, errors, results and lifecycle binding all use the passed-in view, while mRootView
    // only gets an extra callback for replies to requests without a start date.
    if (chartHashMap == null) {
      chartHashMap = new HashMap<>();
    }
    String hashKey =
        chartItemRequest.getType()
            + "-"
            + chartItemRequest.getTimeType()
            + "-"
            + chartItemRequest.getP();
    // A cached preview can only exist for requests with a start date, since only those are stored.
    LifeBookChartPreview localPreview = chartHashMap.get(hashKey);

    if (localPreview == null) {
      mModel
          .getChartData(
              chartItemRequest.getP(), chartItemRequest.getType(), chartItemRequest.getTimeType())
          .map(
              lifeBookChartPreviewApiResult -> {
                // Reshaping happens only on ok replies; others pass through untouched to
                // onSuccess.
                if (lifeBookChartPreviewApiResult.isOk()) {
                  Date startDate = chartItemRequest.getStartDate();

                  // 表征从lifebook页进入的chart，需要额外处理周\月\年的信息
                  if (startDate == null) {
                    LifeBookChartPreview preview = lifeBookChartPreviewApiResult.getData();
                    // Server min and max times are in seconds and are scaled to milliseconds.
                    Date minDate = new Date(preview.getMinTime() * 1000L);
                    Date maxDate = new Date(preview.getMaxTime() * 1000L);
                    Date nowDate = new Date();
                    Calendar minCalendar = JygjUtil.dateToCalendar(minDate);
                    Calendar maxCalendar = JygjUtil.dateToCalendar(maxDate);
                    Calendar nowCalendar = JygjUtil.dateToCalendar(nowDate);

                    // dateCompare spans the data's range and sets how many week, month and year
                    // tabs are built; nowDateCompare spans min to now and seeds each tab's
                    // countdown value.
                    DateCompare dateCompare = DateCompare.comparePrecise(minCalendar, maxCalendar);
                    DateCompare nowDateCompare = DateCompare.comparePrecise(minCalendar, nowCalendar);

                    List<ChartItemWrapper> allDates = new ArrayList<>();
                    ArrayList<ChartItem> weekCalendars = new ArrayList<>();
                    // Moves to the Monday of the earliest record's week, so each week tab starts
                    // on a Monday.
                    minCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

                    int tabIndex = 0;
                    String tabTitle;
                    int nowMinWeekDistance = nowDateCompare.getWeek();
                    int nowMinMonthDistance = nowDateCompare.getMonth();
                    int nowMinYearDistance = nowDateCompare.getYear();
                    // Titles are relative only within the current year. The matching week is 本周
                    // and becomes the selected tab, neighbours are 上周 or 下周, and other weeks show
                    // their number. Weeks in other years put the year on its own line before the
                    // week.
                    for (int i = 0; i < dateCompare.getWeek(); i++) {
                      int nowWeekOfYear = nowCalendar.get(Calendar.WEEK_OF_YEAR);
                      int minWeekOfYear = minCalendar.get(Calendar.WEEK_OF_YEAR);
                      int nowYear = nowCalendar.get(Calendar.YEAR);
                      int minYear = minCalendar.get(Calendar.YEAR);

                      if (nowYear == minYear) {
                        if (nowWeekOfYear == minWeekOfYear) {
                          tabIndex = i;
                          tabTitle = "本周";
                        } else if (minWeekOfYear == nowWeekOfYear - 1) {
                          tabTitle = "上周";
                        } else if (minWeekOfYear == nowWeekOfYear + 1) {
                          tabTitle = "下周";
                        } else {
                          tabTitle = minWeekOfYear + "周";
                        }
                      } else {
                        tabTitle = minYear + "年\n" + minWeekOfYear + "周";
                      }

                      // The third argument counts down by one per tab from the min-to-now
                      // distance, so a distance of 5 gives 4, 3, 2 and so on. The fourth marks the
                      // tab as a week (1), month (2) or year (3) tab.
                      ChartItem chartItem =
                          new ChartItem(
                              minCalendar.getTime(),
                              tabTitle,
                              nowMinWeekDistance - i - 1,
                              1,
                              chartItemRequest.getType());
                      weekCalendars.add(chartItem);
                      minCalendar.add(Calendar.WEEK_OF_YEAR, 1);
                    }

                    // tabIndex stays 0 when no week matches the current one.
                    allDates.add(new ChartItemWrapper(tabIndex, weekCalendars));

                    // 从头开始
                    minCalendar.setTime(minDate);
                    // The week loop advanced minCalendar, so it is reset to the earliest record
                    // and moved to the first of its month before the month tabs are built.
                    minCalendar.set(Calendar.DATE, 1);
                    ArrayList<ChartItem> monthCalendars = new ArrayList<>();
                    tabIndex = 0;
                    for (int i = 0; i < dateCompare.getMonth(); i++) {

                      int nowMonthOfYear = nowCalendar.get(Calendar.MONTH);
                      int minMonthOfYear = minCalendar.get(Calendar.MONTH);

                      int nowYear = nowCalendar.get(Calendar.YEAR);
                      int minYear = minCalendar.get(Calendar.YEAR);

                      // Calendar.MONTH is zero-based, so titles add 1. The same relative rules as
                      // for weeks apply, with 本月 marking the selected tab.
                      if (nowYear == minYear) {
                        if (nowMonthOfYear == minMonthOfYear) {
                          tabIndex = i;
                          tabTitle = "本月";
                        } else if (minMonthOfYear == nowMonthOfYear - 1) {
                          tabTitle = "上月";
                        } else if (minMonthOfYear == nowMonthOfYear + 1) {
                          tabTitle = "下月";
                        } else {
                          tabTitle = (minMonthOfYear + 1) + "月";
                        }
                      } else {
                        tabTitle = minYear + "年\n" + (minMonthOfYear + 1) + "月";
                      }
                      ChartItem chartItem =
                          new ChartItem(
                              minCalendar.getTime(),
                              tabTitle,
                              nowMinMonthDistance - i - 1,
                              2,
                              chartItemRequest.getType());
                      monthCalendars.add(chartItem);
                      minCalendar.add(Calendar.MONTH, 1);
                    }

                    allDates.add(new ChartItemWrapper(tabIndex, monthCalendars));
                    // 从头开始
                    minCalendar.setTime(minDate);
                    // Reset again, to the first day of the earliest record's year, for the year
                    // tabs.
                    minCalendar.set(Calendar.DAY_OF_YEAR, 1);
                    ArrayList<ChartItem> yearCalendars = new ArrayList<>();
                    tabIndex = 0;
                    for (int i = 0; i < dateCompare.getYear(); i++) {

                      int nowYear = nowCalendar.get(Calendar.YEAR);
                      int minYear = minCalendar.get(Calendar.YEAR);

                      // Year titles compare years only: the current year is 本年 and is selected,
                      // and adjacent years are 上年 and 下年.
                      if (nowYear == minYear) {
                        tabIndex = i;
                        tabTitle = "本年";
                      } else if (minYear == nowYear - 1) {
                        tabTitle = "上年";
                      } else if (minYear == nowYear + 1) {
                        tabTitle = "下年";
                      } else {
                        tabTitle = minYear + "年";
                      }
                      ChartItem chartItem =
                          new ChartItem(
                              minCalendar.getTime(),
                              tabTitle,
                              nowMinYearDistance - i - 1,
                              3,
                              chartItemRequest.getType());
                      yearCalendars.add(chartItem);
                      minCalendar.add(Calendar.YEAR, 1);
                    }
                    allDates.add(new ChartItemWrapper(tabIndex, yearCalendars));
                    // The tab lists are stored on the preview itself; day_list is left as the
                    // server sent it in this branch.
                    preview.setChartItems(allDates);
                  } else {
                    // An ok reply with no data charts an empty period.
                    if (lifeBookChartPreviewApiResult.getData() == null) {
                      lifeBookChartPreviewApiResult.setData(new LifeBookChartPreview());
                    }
                    LifeBookChartPreview preview = lifeBookChartPreviewApiResult.getData();
                    // The loops below move this calendar slot by slot and add one entry per slot,
                    // either matched from dayList or zero-filled.
                    Calendar startCalendar = JygjUtil.dateToCalendar(startDate);
                    List<LifeBookChartDay> dayList =
                        preview == null ? null : preview.getDay_list();
                    List<LifeBookChartDay> days = new ArrayList<>();
                    int timeType = chartItemRequest.getTimeType();
                    // Time type 1 starts on Monday and adds days up to Saturday, then adds Sunday
                    // after the loop, giving seven entries.
                    if (timeType == 1) {
                      startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                      while (startCalendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                        days.add(genrateLifeBookChartDay(startCalendar, dayList, 1,preview.getAvg()));
                        startCalendar.add(Calendar.DAY_OF_WEEK, 1);
                      }
                      days.add(genrateLifeBookChartDay(startCalendar, dayList, 1,preview.getAvg()));
                    } else if (timeType == 2) {
                      // Time type 2 runs from the first of the month to its last day. The break
                      // right after adding stops before the calendar rolls into the next month, so
                      // a 30-day month yields 30 entries.
                      startCalendar.set(Calendar.DATE, 1);
                      while (true) {
                        if (startCalendar.get(Calendar.DATE)
                            > startCalendar.getActualMaximum(Calendar.DATE)) {
                          break;
                        }
                        days.add(genrateLifeBookChartDay(startCalendar, dayList, 2,preview.getAvg()));
                        if (startCalendar.get(Calendar.DATE)
                            == startCalendar.getActualMaximum(Calendar.DATE)) {
                          break;
                        }
                        startCalendar.add(Calendar.DAY_OF_WEEK, 1);
                      }
                    } else {
                      // Any other time type adds one entry per month, from the start date's month
                      // through December; a start in January yields 12 entries.
                      while (true) {
                        if (startCalendar.get(Calendar.MONTH) > Calendar.DECEMBER) {
                          break;
                        }
                        days.add(genrateLifeBookChartDay(startCalendar, dayList, 3,preview.getAvg()));
                        if (startCalendar.get(Calendar.MONTH) == Calendar.DECEMBER) {
                          break;
                        }
                        startCalendar.add(Calendar.MONTH, 1);
                      }
                    }
                    // The filled list replaces the server's day_list, so slots with no record
                    // appear as zero entries.
                    preview.setDay_list(days);
                  }
                }
                return lifeBookChartPreviewApiResult;
              })
          .subscribeOn(Schedulers.io())
          .doOnSubscribe(disposable -> mView.showLoading())
          .subscribeOn(AndroidSchedulers.mainThread())
          .observeOn(AndroidSchedulers.mainThread())
          .doFinally(() -> mView.hideLoading())
          .compose(RxLifecycleUtils.bindToLifecycle(mView))
          .subscribe(
              new JygjErrorHandleSubscriber<ApiResult<LifeBookChartPreview>>(mErrorHandler) {
                @Override
                public void onError(int code, String msg) {
                  super.onError(code, msg);
                  mView.onResult("getData", false, msg, code);
                }

                @Override
                public void onSuccess(ApiResult<LifeBookChartPreview> apiResult) {
                  if (apiResult.isOk()) {
                    mView.onGetChartData(
                        chartItemRequest.getType(),
                        chartItemRequest.getTimeType(),
                        apiResult.getData());


                    // 从lifebook来的额外信息不做保存
                    if (chartItemRequest.getStartDate() == null) {
                      // Replies without a start date, which carry the tab lists, also go to the
                      // root view keyed by period and are not cached. Replies for a start date are
                      // cached under hashKey.
                      mRootView.onGetChartData(
                          chartItemRequest.getP(),
                          chartItemRequest.getTimeType(),
                          apiResult.getData());
                    }else{
                      chartHashMap.put(hashKey, apiResult.getData());
                    }
                  } else {
                    // A not-ok reply goes only to the requesting view and is not cached.
                    mView.onResult("getData", false, apiResult.getMsg(), apiResult.getCode());
                  }
                }
              });
    } else {
      // A cache hit is delivered at once, with no loading indicator.
      mView.onGetChartData(chartItemRequest.getType(), chartItemRequest.getTimeType(), localPreview);
    }
  }

  /**
   * Builds the chart entry for the slot at startCalendar. The display title is month-day for
   * weeks, day of month for months, or the 月 label for years. The match key is a year-month string
   * for year charts and a day string otherwise.
   */
  private LifeBookChartDay genrateLifeBookChartDay(
      Calendar startCalendar, List<LifeBookChartDay> dayList, int timeType,double aver) {
    LifeBookChartDay chartDay = null;
    Date targetDate = startCalendar.getTime();
    String yyyymmdd;
    String showTitle;
    // Chart requests run on io threads at once, and the formatters are shared.
    synchronized (JygjUtil.class) {
      if (timeType == 1) {
        showTitle = JygjUtil.mmddFormatter.format(targetDate);
      } else if (timeType == 2) {
        showTitle = ddFormat.format(targetDate);
      } else {
        showTitle = mmFormat.format(targetDate);
      }
      if (timeType == 3) {
        yyyymmdd = yyyymmFormatter.format(targetDate);
      } else {
        yyyymmdd = JygjUtil.yymmddFormatter.format(targetDate);
      }
    }

    // The last dayList entry whose ctime equals the key wins. It is removed, so later slots scan a
    // shorter list, and a slot with no match gets a zero entry carrying the average.
    if (dayList != null && dayList.size() > 0) {
      for (LifeBookChartDay bookChartDay : dayList) {
        if (yyyymmdd.equals(bookChartDay.getCtime())) {
          chartDay = bookChartDay;
        }
      }
      if (chartDay != null) {
        dayList.remove(chartDay);
      }else{
        chartDay = new LifeBookChartDay(showTitle, 0,aver);
      }
    } else {
      chartDay = new LifeBookChartDay(yyyymmdd, 0,aver);
    }
    // Whatever the branch, ctime ends as the display title, replacing the server's key or the
    // match key.
    chartDay.setCtime(showTitle);
    return chartDay;
  }

  /**
   * Empties both caches and drops the error handler after the base presenter's teardown.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (lifeBookContainer != null) {
      lifeBookContainer.clear();
    }
    if (chartHashMap != null) {
      chartHashMap.clear();
    }
    this.mErrorHandler = null;
  }
}

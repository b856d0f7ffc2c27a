/*
 * Loads a company's header info and its paged job list and feeds both into an ICompanyDetailUI.
 * loadCompany stores the id, then starts two independent requests: company info through
 * CompanyInfoCallback, and page 1 of the job list through onRefresh. loadData always reads the
 * stored companyId, so loadCompany must run before any refresh or later page load. Each list
 * response goes to a CompanyDetailCallback that remembers which page it asked for and updates the
 * inherited loading, paging and no-more-data state.
 */
package com.lannovik.guamu.droid.recruit.company;

import com.lannovik.guamu.droid.app.mvp.list.ListPresenter;
import com.lannovik.guamu.droid.libs.error.NetworkError;
import com.lannovik.guamu.droid.libs.network.BaseResponse;
import com.lannovik.guamu.droid.libs.utils.network.NetworkUtils;
import com.lannovik.guamu.droid.recruit.RecruitModel;
import com.lannovik.guamu.droid.rest.CallbackAdapter;
import com.lannovik.guamu.droid.rest.model.CompanyDetailInfo;
import com.lannovik.guamu.droid.rest.model.response.ResponseCompanyDetailInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 公司详情Presenter
 */
public class CompanyDetailPresenter extends ListPresenter<ICompanyDetailUI>{

    private static final int PAGE_SIZE = 10;
    /**
     * Created lazily by getApi on first use and reused for every later request.
     */
    private RecruitModel api;

    private String companyId;
    private RecruitModel getApi() {
        if (api == null) {
            api = new RecruitModel();
        }
        return api;
    }

    /**
     * 加载公司信息
     * @param companyId
     */
    public void loadCompany(String companyId) {
        this.companyId = companyId;
        loadCompanyInfo(companyId);
        // companyId must be stored before this call, because loadData reads the field rather than
        // the argument.
        onRefresh();
    }

    @Override
    protected void loadData(int page, int pageSize) {
        getUi().showProgress();
        // The callback captures the requested page, so its handler knows which page it answers
        // regardless of later calls.
        getApi().getCompanyDetailInfo(companyId, page, pageSize, new CompanyDetailCallback(page));
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 with PAGE_SIZE items.
        loadData(1, PAGE_SIZE);
    }

    @Override
    protected int getPageSize() {
        return PAGE_SIZE;
    }

    /**
     * Runs independently of the list request, and both callbacks hide the same progress indicator,
     * whichever finishes first.
     */
    public void loadCompanyInfo(String companyId) {
        getUi().showProgress();
        getApi().getCompanyInfo(companyId, new CompanyInfoCallback(this));
    }

    private class CompanyDetailCallback extends CallbackAdapter {

        private int page;

        public CompanyDetailCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(BaseResponse response) {
            handleResponse((ResponseCompanyDetailInfo)response);
        }


        @Override
        public void onFailure(NetworkError error) {
            // Cleared before the UI check, so the inherited loading flag is reset even when the
            // view has detached.
            isLoading = false;
            if (getUi() != null) {
                getUi().stopRefreshing();
                getUi().hideProgress();
                // On failure the empty view shows content while the device is online and shows the
                // error state only when it is offline.
                if (NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showContent(getContext());
                } else {
                    getUi().getEmptyView().showError(getContext());
                }
            }
        }

        public void handleResponse(ResponseCompanyDetailInfo response) {
            // Reset first, so early returns below still leave the presenter ready for another
            // load.
            isLoading = false;
            if (getUi() == null || response == null
                    || getUi().getDetailAdapter() == null) {
                return ;
            }
            getUi().stopRefreshing();
            getUi().hideProgress();

            //数据如果为空，显示空视图
            List<CompanyDetailInfo> jobs = response.getItems();
            // Covers both a null and a zero-size list. On page 1 the UI receives an empty list
            // flagged as the first page; later pages leave the shown list alone. Paging state is
            // not changed here.
            if (jobs == null || jobs.size() == 0) {
                if (page == 1) {
                    getUi().showCompanyJobs(new ArrayList<CompanyDetailInfo>(), true);
                }
                if (NetworkUtils.isConnected(getContext())) {
                    getUi().getEmptyView().showContent(getContext());
                } else {
                    getUi().getEmptyView().showError(getContext());
                }
                return ;
            }
            getUi().showCompanyJobs(jobs, page == 1);

            //检查是否有更多数据
            if (response.getTotalItems() == getUi().getDetailAdapter().getCount()) {
                noMoreData = true;
                getUi().getFooter().setNoMoreData(true);
            } else {
                currentPage = page + 1; //更新当前页
            }

        }
    }
}

package app.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelKt;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetailsParams;

import repository.ReplyRepository;
import app.model.AugmentedSkuDetails;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class BillingViewModel extends BaseViewModel {

    public final ReplyRepository dataRepository;
    public LiveData<List<AugmentedSkuDetails>> skuDetails;

    /**
     * skuDetails is taken from the repository once, at construction, and is never reassigned here.
     */
    public BillingViewModel(ReplyRepository dataRepository) {
        super();
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        this.dataRepository = dataRepository;
        this.skuDetails = dataRepository.observeSkuDetails();
    }

    /**
     * Queries the given SKUs of one type and stores each returned listing through the repository.
     */
    public void skuQueryDetails(String type, List<String> skus, BillingClient client) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skus).build();
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                (scope, continuation) -> new SkuQueryJob(this, client, params).querySkuDetails(continuation));
    }
}

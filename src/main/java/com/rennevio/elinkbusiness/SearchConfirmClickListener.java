package com.rennevio.elinkbusiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchConfirmClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchConfirmClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the built query as the "sql" extra on the launching intent; setResult must come
     * before finish.
     */
    public final void onClick(View v) {
        Intent intent = this.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("sql", SearchActivity.buildWhereClause(this.activity));
        intent.putExtras(bundle);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}

package com.rennevio.elinkbusiness;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class SearchConfirmClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchConfirmClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns the built query as the "sql" extra on the launching intent; -1 is RESULT_OK, and
     * setResult must come before finish.
     */
    public final void onClick(View v) {
        Intent intent = this.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("sql", SearchActivity.buildWhereClause(this.activity));
        intent.putExtras(bundle);
        this.activity.setResult(-1, intent);
        this.activity.finish();
    }
}

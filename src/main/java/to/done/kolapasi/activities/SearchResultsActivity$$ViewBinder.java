/*
 * Looks up each view by id in source through the ButterKnife finder and stores it, cast to the
 * field's type, in the package-visible fields that SearchResultsActivity reads after
 * ButterKnife.bind(this).
 */
package to.done.kolapasi.activities;

import android.view.View;

import butterknife.ButterKnife;

import to.done.kolapasi.R;

/**
 * Binds the toolbar, search field, result list and empty-state text of SearchResultsActivity;
 * every view is required. unbind nulls all four.
 */
public class SearchResultsActivity$$ViewBinder<T extends SearchResultsActivity> implements ButterKnife.ViewBinder<T> {

  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each description string names the field in the exception thrown when the view is missing or
    // of the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edt_search, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edt_search, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.lv_search_results, "field 'lvSearchResults'");
    target.lvSearchResults = finder.castView(view, R.id.lv_search_results, "field 'lvSearchResults'");
    view = finder.findRequiredView(source, R.id.tv_no_results, "field 'tvNoResults'");
    target.tvNoResults = finder.castView(view, R.id.tv_no_results, "field 'tvNoResults'");
  }

  /**
   * After unbind, any use of these fields in the activity meets null.
   */
  public void unbind(T target) {
    target.toolbar = null;
    target.edtSearch = null;
    target.lvSearchResults = null;
    target.tvNoResults = null;
  }
}

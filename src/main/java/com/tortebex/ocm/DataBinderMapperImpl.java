/*
 * Resolves layout resource ids and root-view tags to the binding classes of the app's 19
 * data-binding layouts. getDataBinder turns a layout id into a local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against that layout's expected
 * "layout/<name>_0" string and constructs the matching binding implementation. getLayoutId runs
 * the other way, from tag to layout id via InnerLayoutIdLookup, and convertBrIdToString names
 * binding variables via InnerBrLookup, while collectDependencies adds the mapper of the base
 * adapters library. The two layout tables and the switch must list the same layouts and the same
 * tag strings for the round trip to work.
 */
package com.tortebex.ocm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tortebex.ocm.databinding.ActivityOcmBindingImpl;
import com.tortebex.ocm.databinding.ActivityOnboardingBindingImpl;
import com.tortebex.ocm.databinding.ActivitySettingsBindingImpl;
import com.tortebex.ocm.databinding.ActivitySetupBindingImpl;
import com.tortebex.ocm.databinding.DialogAddCallNoteBindingImpl;
import com.tortebex.ocm.databinding.DialogCallLogBindingImpl;
import com.tortebex.ocm.databinding.DialogScenarioBindingImpl;
import com.tortebex.ocm.databinding.FragmentCallScreenBindingImpl;
import com.tortebex.ocm.databinding.FragmentCallScreenContactsBindingImpl;
import com.tortebex.ocm.databinding.FragmentCalllogBindingImpl;
import com.tortebex.ocm.databinding.FragmentContactItemBindingImpl;
import com.tortebex.ocm.databinding.FragmentInfoBindingImpl;
import com.tortebex.ocm.databinding.FragmentLinesBindingImpl;
import com.tortebex.ocm.databinding.FragmentNoConnectionBindingImpl;
import com.tortebex.ocm.databinding.FragmentNotAllowedBindingImpl;
import com.tortebex.ocm.databinding.FragmentOnboardingBindingImpl;
import com.tortebex.ocm.databinding.FragmentProgressBindingImpl;
import com.tortebex.ocm.databinding.FragmentSetupBindingImpl;
import com.tortebex.ocm.databinding.ListitemCalllogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes run from 1 to 19 with no gaps; 0 stays unused because SparseIntArray.get returns
   * 0 for an unknown key, which getDataBinder reads as a layout it does not handle.
   */
  private static final int LAYOUT_ACTIVITYOCM = 1;

  private static final int LAYOUT_ACTIVITYONBOARDING = 2;

  private static final int LAYOUT_ACTIVITYSETTINGS = 3;

  private static final int LAYOUT_ACTIVITYSETUP = 4;

  private static final int LAYOUT_DIALOGADDCALLNOTE = 5;

  private static final int LAYOUT_DIALOGCALLLOG = 6;

  private static final int LAYOUT_DIALOGSCENARIO = 7;

  private static final int LAYOUT_FRAGMENTCALLSCREEN = 8;

  /**
   * The index that the fragment_call_screen_contacts layout inflated by CallScreenContacts maps
   * to.
   */
  private static final int LAYOUT_FRAGMENTCALLSCREENCONTACTS = 9;

  private static final int LAYOUT_FRAGMENTCALLLOG = 10;

  private static final int LAYOUT_FRAGMENTCONTACTITEM = 11;

  private static final int LAYOUT_FRAGMENTINFO = 12;

  private static final int LAYOUT_FRAGMENTLINES = 13;

  private static final int LAYOUT_FRAGMENTNOCONNECTION = 14;

  private static final int LAYOUT_FRAGMENTNOTALLOWED = 15;

  private static final int LAYOUT_FRAGMENTONBOARDING = 16;

  private static final int LAYOUT_FRAGMENTPROGRESS = 17;

  private static final int LAYOUT_FRAGMENTSETUP = 18;

  /**
   * Highest index, equal to the number of layouts and to the table capacities below.
   */
  private static final int LAYOUT_LISTITEMCALLLOG = 19;

  /**
   * Maps R.layout ids to the indexes above, so the switch in getDataBinder can branch on these
   * small constants rather than on resource ids.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Filled once when the class loads, with exactly one entry for each of the 19 layouts.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.activity_ocm, LAYOUT_ACTIVITYOCM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.activity_onboarding, LAYOUT_ACTIVITYONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.activity_settings, LAYOUT_ACTIVITYSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.activity_setup, LAYOUT_ACTIVITYSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.dialog_add_call_note, LAYOUT_DIALOGADDCALLNOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.dialog_call_log, LAYOUT_DIALOGCALLLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.dialog_scenario, LAYOUT_DIALOGSCENARIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_call_screen, LAYOUT_FRAGMENTCALLSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_call_screen_contacts, LAYOUT_FRAGMENTCALLSCREENCONTACTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_calllog, LAYOUT_FRAGMENTCALLLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_contact_item, LAYOUT_FRAGMENTCONTACTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_info, LAYOUT_FRAGMENTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_lines, LAYOUT_FRAGMENTLINES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_no_connection, LAYOUT_FRAGMENTNOCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_not_allowed, LAYOUT_FRAGMENTNOTALLOWED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_onboarding, LAYOUT_FRAGMENTONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_progress, LAYOUT_FRAGMENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.fragment_setup, LAYOUT_FRAGMENTSETUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.tortebex.ocm.R.layout.listitem_calllog, LAYOUT_LISTITEMCALLLOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, a layout id missing from the table yields 0, skips the block and returns null,
    // while R.layout.fragment_info yields 12 and reaches that case.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag tells which layout the view came from; a missing tag is treated as an error, not
      // as a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only its own "_0" tag; any other tag, such as one from a different
      // layout, throws IllegalArgumentException naming the layout and the tag received.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYOCM: {
          if ("layout/activity_ocm_0".equals(tag)) {
            // For example, layoutId R.layout.activity_ocm maps to index 1, and the tag
            // "layout/activity_ocm_0" then builds ActivityOcmBindingImpl from the given component
            // and view.
            return new ActivityOcmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ocm is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_onboarding_0".equals(tag)) {
            return new ActivityOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTINGS: {
          if ("layout/activity_settings_0".equals(tag)) {
            return new ActivitySettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETUP: {
          if ("layout/activity_setup_0".equals(tag)) {
            return new ActivitySetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADDCALLNOTE: {
          if ("layout/dialog_add_call_note_0".equals(tag)) {
            return new DialogAddCallNoteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_add_call_note is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGCALLLOG: {
          if ("layout/dialog_call_log_0".equals(tag)) {
            return new DialogCallLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_call_log is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSCENARIO: {
          if ("layout/dialog_scenario_0".equals(tag)) {
            return new DialogScenarioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_scenario is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLSCREEN: {
          if ("layout/fragment_call_screen_0".equals(tag)) {
            return new FragmentCallScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLSCREENCONTACTS: {
          // This branch serves the binding that CallScreenContacts gets from
          // DataBindingUtil.inflate.
          if ("layout/fragment_call_screen_contacts_0".equals(tag)) {
            return new FragmentCallScreenContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_call_screen_contacts is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLLOG: {
          if ("layout/fragment_calllog_0".equals(tag)) {
            return new FragmentCalllogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calllog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCONTACTITEM: {
          if ("layout/fragment_contact_item_0".equals(tag)) {
            return new FragmentContactItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contact_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTINFO: {
          if ("layout/fragment_info_0".equals(tag)) {
            return new FragmentInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINES: {
          if ("layout/fragment_lines_0".equals(tag)) {
            return new FragmentLinesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_lines is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOCONNECTION: {
          if ("layout/fragment_no_connection_0".equals(tag)) {
            return new FragmentNoConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_no_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTNOTALLOWED: {
          if ("layout/fragment_not_allowed_0".equals(tag)) {
            return new FragmentNotAllowedBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_not_allowed is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTONBOARDING: {
          if ("layout/fragment_onboarding_0".equals(tag)) {
            return new FragmentOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_onboarding is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROGRESS: {
          if ("layout/fragment_progress_0".equals(tag)) {
            return new FragmentProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_progress is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETUP: {
          if ("layout/fragment_setup_0".equals(tag)) {
            return new FragmentSetupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setup is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMCALLLOG: {
          // Last table entry, index 19. A new layout needs a constant, an
          // INTERNAL_LAYOUT_ID_LOOKUP entry, a case here and a tag in InnerLayoutIdLookup, all
          // with the same name.
          if ("layout/listitem_calllog_0".equals(tag)) {
            return new ListitemCalllogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for listitem_calllog is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts missing from the table, since every index from 1 to 19 has a case
    // that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Overload for several root views: null or empty input gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is checked; no case here builds a binding from several views, so a
    // present tag still leads to null.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_lines_0" gives R.layout.fragment_lines, while
    // "layout/fragment_lines_1" is absent and gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // For example, 4 gives "contact"; any id outside 0 to 6 gives null from the SparseArray.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The base adapters library's mapper is the only dependency returned.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable ids 0 to 6 and their names, with 0 mapped to "_all".
   */
  private static class InnerBrLookup {
    /**
     * Capacity 7, matching the seven entries.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "buildConfig");
      sKeys.put(2, "button");
      sKeys.put(3, "click");
      sKeys.put(4, "contact");
      sKeys.put(5, "dialerClick");
      sKeys.put(6, "dialog");
    }
  }

  /**
   * Inverse of the tag check in getDataBinder: each key must be the exact string that the matching
   * switch case compares against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Initial capacity 19, one per layout.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/activity_ocm_0", com.tortebex.ocm.R.layout.activity_ocm);
      sKeys.put("layout/activity_onboarding_0", com.tortebex.ocm.R.layout.activity_onboarding);
      sKeys.put("layout/activity_settings_0", com.tortebex.ocm.R.layout.activity_settings);
      sKeys.put("layout/activity_setup_0", com.tortebex.ocm.R.layout.activity_setup);
      sKeys.put("layout/dialog_add_call_note_0", com.tortebex.ocm.R.layout.dialog_add_call_note);
      sKeys.put("layout/dialog_call_log_0", com.tortebex.ocm.R.layout.dialog_call_log);
      sKeys.put("layout/dialog_scenario_0", com.tortebex.ocm.R.layout.dialog_scenario);
      sKeys.put("layout/fragment_call_screen_0", com.tortebex.ocm.R.layout.fragment_call_screen);
      sKeys.put("layout/fragment_call_screen_contacts_0", com.tortebex.ocm.R.layout.fragment_call_screen_contacts);
      sKeys.put("layout/fragment_calllog_0", com.tortebex.ocm.R.layout.fragment_calllog);
      sKeys.put("layout/fragment_contact_item_0", com.tortebex.ocm.R.layout.fragment_contact_item);
      sKeys.put("layout/fragment_info_0", com.tortebex.ocm.R.layout.fragment_info);
      sKeys.put("layout/fragment_lines_0", com.tortebex.ocm.R.layout.fragment_lines);
      sKeys.put("layout/fragment_no_connection_0", com.tortebex.ocm.R.layout.fragment_no_connection);
      sKeys.put("layout/fragment_not_allowed_0", com.tortebex.ocm.R.layout.fragment_not_allowed);
      sKeys.put("layout/fragment_onboarding_0", com.tortebex.ocm.R.layout.fragment_onboarding);
      sKeys.put("layout/fragment_progress_0", com.tortebex.ocm.R.layout.fragment_progress);
      sKeys.put("layout/fragment_setup_0", com.tortebex.ocm.R.layout.fragment_setup);
      sKeys.put("layout/listitem_calllog_0", com.tortebex.ocm.R.layout.listitem_calllog);
    }
  }
}

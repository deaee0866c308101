/*
 * Builds a report dialog for one report type and shows it as soon as the object is constructed.
 * The user picks a from/to date, plus a time for most types. The positive button then fills the
 * shared fields: porociloBuilder or izvozZaDavcniNadzor, and the e-mail subject, body and file
 * name. It then starts BuildPorociloTask, which builds the report off the main thread. Its
 * onPostExecute hands control to PorociloShow, which gives an HTML preview with print and e-mail,
 * or to IzvozZaDavcniNadzorToZip, which packs the tax-inspection export into a ZIP with an
 * envelope file. Both read the fields set before the task ran, so those fields must be assigned
 * before execute.
 */
package com.jz.racun.DB.Classess;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jz.racun.DB.DAO.DaoProstor;
import com.jz.racun.MainActivity;
import com.jz.racun.R;
import com.jz.racun.Utils.Common;
import com.jz.racun.Utils.DialogMsg;
import com.jz.racun.Utils.MyMessageEvent;
import com.jz.racun.Utils.PrintUtil;
import com.jz.racun.Utils.ZipManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TPorociloPrintDialog {
  /**
   * Subject and body for the e-mail actions. The positive-button handler sets them per report
   * type, and PorociloShow or the export finish dialog reads them after the build.
   */
  private String porociloSubject = "";
  private String porociloBody = "";
  /**
   * Kept only when no report case overwrites it. The export case sets it to empty because that
   * path mails the ZIP file instead of an HTML attachment.
   */
  private String porociloFile = "Porocilo.html";
  /**
   * Report type constant from Common. It selects the labels, whether the time buttons are shown,
   * which builder is created and which finishing method onPostExecute calls.
   */
  private Integer tipPorocila;
  /**
   * Created for every type except the export. After the background build, PorociloShow reads its
   * html and printList.
   */
  private TPorociloBuilder porociloBuilder;
  /**
   * Assigned only for the export type. It is read by doInBackground and IzvozZaDavcniNadzorToZip.
   */
  private TIzvozDavcniNadzor izvozZaDavcniNadzor;
  private MainActivity mainActivity;
  /**
   * Set only in the cases that turn on the progress dialog. onPreExecute reads them.
   */
  private String progressDlgTitle;
  private String progressDlgMessage;
  /**
   * X position of the last ACTION_DOWN on the preview WebView. Later move, cancel and up events
   * are pinned to it, so a finger drag cannot shift the page sideways.
   */
  private float m_downX;
  WebView webViewPorocilo;
  LayoutInflater inflater;
  View dlgLayout;
  TextView textPorociloInfo;
  // DATE & TIME
  private Integer mHour;
  private Integer mMinute;
  private Button btnDatumOd;
  private Button btnDatumDo;
  private Button btnCasOd;
  private Button btnCasDo;
  /**
   * Raw dd.MM.yyyy button texts captured when the export starts. They go into the envelope file
   * header exactly as shown on screen.
   */
  private String dnDatumOd;
  private String dnDatumDo;
  /**
   * Hidden by default. Only the by-ident report shows it, with its three option labels.
   */
  RadioGroup radioGroupParams;
  private RadioButton radioButtonParam1;
  private RadioButton radioButtonParam2;
  private RadioButton radioButtonParam3;
  AlertDialog.Builder dlgBuilder;
  AlertDialog dlgPorocilo;

  /**
   * Wires every view and listener and then shows the input dialog, so constructing an instance is
   * all that is needed to open it.
   */
  public TPorociloPrintDialog(MainActivity mainActivity, Integer tipPorocila) {
    this.mainActivity = mainActivity;
    this.tipPorocila = tipPorocila;
    inflater = mainActivity.getLayoutInflater();
    // Inflated without a parent because setView on the AlertDialog later attaches it.
    dlgLayout = inflater.inflate(R.layout.dialog_porocilo, null);
    textPorociloInfo = (TextView) dlgLayout.findViewById(R.id.textPorociloInfo);

    // Report period pickers
    String date = Common.getCurrentDateTimeFormat("dd.MM.yyyy");
    btnDatumOd = (Button) dlgLayout.findViewById(R.id.btnDatumOd);
    btnDatumOd.setText(date);
    btnDatumOd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar c = Calendar.getInstance();
        // Opens the picker at the date currently on the button, so reopening continues from the
        // last choice rather than from today.
        c.setTime(Common.StrToDate(btnDatumOd.getText().toString(), "dd.MM.yyyy"));
        DatePickerDialog dialog =
            new DatePickerDialog(
                mainActivity,
                new DatePickerDialog.OnDateSetListener() {
                  public void onDateSet(
                      DatePicker datePcker, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    // The picker's month is zero-based like Calendar's, so it passes straight
                    // through. For example, month 2 is the third month and formats as "03".
                    calendar.set(year, month, day);
                    SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                    String strDate = simpleDateFormat.format(calendar.getTime());
                    btnDatumOd.setText(strDate);
                  }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("");
        dialog.show();
      }
    });

    // Mirrors the start-date button. The two buttons are independent, so nothing here keeps the
    // end date after the start date.
    btnDatumDo = (Button) dlgLayout.findViewById(R.id.btnDatumDo);
    btnDatumDo.setText(date);
    btnDatumDo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Calendar c = Calendar.getInstance();
        c.setTime(Common.StrToDate(btnDatumDo.getText().toString(), "dd.MM.yyyy"));
        DatePickerDialog dialog =
            new DatePickerDialog(
                mainActivity,
                new DatePickerDialog.OnDateSetListener() {
                  public void onDateSet(
                      DatePicker datePcker, int year, int month, int day) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, month, day);
                    SimpleDateFormat simpleDateFormat =
                        new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
                    String strDate = simpleDateFormat.format(calendar.getTime());
                    btnDatumDo.setText(strDate);
                  }
                },
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle("");
        dialog.show();
      }
    });

    btnCasOd = (Button) dlgLayout.findViewById(R.id.btnCasOd);
    btnCasDo = (Button) dlgLayout.findViewById(R.id.btnCasDo);

    // The sales diary and the export use only the date bounds (GetDatumOd/GetDatumDo), so their
    // time buttons are hidden. The time buttons keep whatever text the layout gives them.
    if (tipPorocila.equals(Common.POROCILO_DNEVNIK_PRODAJE)
            || tipPorocila.equals(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR)
            ) {
      btnCasOd.setVisibility(View.GONE);
      btnCasDo.setVisibility(View.GONE);
    }
    // The inverse of the check above. Time listeners are attached only when the time buttons are
    // visible.
    if (!tipPorocila.equals(Common.POROCILO_DNEVNIK_PRODAJE)
            && !tipPorocila.equals(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR)) {
      btnCasOd = (Button) dlgLayout.findViewById(R.id.btnCasOd);
      btnCasOd.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Unlike the date pickers, the time picker starts at the current clock time, not at the
          // time shown on the button.
          final Calendar c = Calendar.getInstance();
          mHour = c.get(Calendar.HOUR_OF_DAY);
          mMinute = c.get(Calendar.MINUTE);
          TimePickerDialog timePickerDialog =
              new TimePickerDialog(
                  mainActivity,
                  new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                      // This text is later joined with ":00" or ":59" seconds in
                      // GetDatumCasOd/GetDatumCasDo. It is expected to stay in hour:minute form
                      // for the datetime bound.
                      btnCasOd.setText(Common.FormatUraMinuta(i, i1));
                    }
                  },
                  mHour,
                  mMinute,
                  true);
          timePickerDialog.show();
        }
      });

      btnCasDo.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          final Calendar c = Calendar.getInstance();
          mHour = c.get(Calendar.HOUR_OF_DAY);
          mMinute = c.get(Calendar.MINUTE);
          TimePickerDialog timePickerDialog =
              new TimePickerDialog(
                  mainActivity,
                  new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int i, int i1) {
                      btnCasDo.setText(Common.FormatUraMinuta(i, i1));
                    }
                  },
                  mHour,
                  mMinute,
                  true);
          timePickerDialog.show();
        }
      });
    }

    // Looked up for every type but shown only in the by-ident case below. The handler reads which
    // of the three buttons is checked.
    radioGroupParams = (RadioGroup)dlgLayout.findViewById(R.id.radioGroupParams);
    radioGroupParams.setVisibility(View.GONE);
    radioButtonParam1 = (RadioButton)dlgLayout.findViewById(R.id.radioButtonParam1);
    radioButtonParam2 = (RadioButton)dlgLayout.findViewById(R.id.radioButtonParam2);
    radioButtonParam3 = (RadioButton)dlgLayout.findViewById(R.id.radioButtonParam3);

    dlgBuilder = new AlertDialog.Builder(mainActivity);

    // Sets the info text and title per type. An unknown type falls to default and leaves both
    // unset.
    switch (tipPorocila) {
      case Common.POROCILO_PROMET_UPORABNIKA: {
        textPorociloInfo.setText("Poro\u010dilo o prometu uporabnikov v obdobju od-do");
        dlgBuilder.setTitle("Promet po uporabnikih");
      } break;
      case Common.POROCILO_DNEVNIK_PRODAJE: {
        textPorociloInfo.setText("Dnevnik prodaje v obdobju od-do");
        dlgBuilder.setTitle("Dnevnik prodaje");
      } break;
      case Common.POROCILO_PO_IDENTIH_ZBIRNO: {
        textPorociloInfo.setText("Poro\u010dilo po identih zbirno v obdobju od-do");
        dlgBuilder.setTitle("Promet po identih");
        radioGroupParams.setVisibility(View.VISIBLE);
        radioButtonParam1.setText("Po identih");
        radioButtonParam2.setText("Po klasifikacijah");
        radioButtonParam3.setText("Po klasifikacijah in identih");
      } break;
      case Common.POROCILO_KONTROLNI_TRAK: {
        textPorociloInfo.setText("Kontrolni trak za obdobju od-do");
        dlgBuilder.setTitle("Kontrolni trak");
      } break;
      case Common.POROCILO_KOPIJE_RACUNOV: {
        textPorociloInfo.setText("Poro\u010dilo o kopijah ra\u010dunov v obdobju od-do");
        dlgBuilder.setTitle("Kopije ra\u010dunov");
      } break;
      case Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR: {
        textPorociloInfo.setText("Izvoz podatkov za dav\u010dni nadzor v obdobju od-do");
        dlgBuilder.setTitle("Izvoz podatkov");
      } break;
      default: break;
    }

    dlgBuilder.setView(dlgLayout);
    // Cancel closes the input dialog without building anything.
    dlgBuilder.setNegativeButton("Preklic", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
      }
    });
    // Only the export uses the label "Izvoz". Every other type uses "Pregled".
    String btnPozitive = "Pregled";
    if (tipPorocila.equals(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR)) btnPozitive = "Izvoz";
    dlgBuilder.setPositiveButton(btnPozitive, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialogInterface, int i) {
        // Fills the builder and e-mail fields for the chosen type, then starts the task. The types
        // that scan many receipts (sales diary, control tape and export) turn on the progress
        // dialog.
        boolean showPRogressDialog = false;
        // A new task object is made on every click because an AsyncTask instance can be executed
        // only once.
        BuildPorociloTask buildPorociloTask = new BuildPorociloTask();
        switch (TPorociloPrintDialog.this.tipPorocila) {
          case Common.POROCILO_PROMET_UPORABNIKA: {
            // Uses full datetime bounds, so the period is limited to the chosen times on both
            // days.
            porociloBuilder =
                new TPorociloBuilder(
                    mainActivity,
                    Common.POROCILO_PROMET_UPORABNIKA,
                    GetDatumCasOd(),
                    GetDatumCasDo(),
                    Common.POROCILO_OPCIJA_BREZ);

            porociloSubject = "Promet uporabnikov: " + GetObdobjePorocila();
            porociloBody = "Priloga vsebuje poro\u010dilo o prometu uporabnikov v obdobju: " + GetObdobjePorocila();
            porociloFile = "Promet uporabnikov " + GetObdobjePorocila() + ".html";

          } break;
          case Common.POROCILO_DNEVNIK_PRODAJE: {
            // Date-only bounds: the sales diary covers whole days, matching its hidden time
            // buttons.
            porociloBuilder =
                new TPorociloBuilder(
                    mainActivity,
                    Common.POROCILO_DNEVNIK_PRODAJE,
                    GetDatumOd(),
                    GetDatumDo(),
                    Common.POROCILO_OPCIJA_BREZ);

            porociloSubject = "Dnevnik prodaje: " + GetDatumOdDo();
            porociloBody = "Priloga vsebuje dnevnik prodaje v obdobju: " + GetDatumOdDo();
            porociloFile = "Dnevnik prodaje " + GetDatumOdDo() + ".html";
            progressDlgTitle = "Priprava poro\u010dila";
            progressDlgMessage = "Nalaganje podatkov ra\u010dunov za kontrolni trak.\n\nPo\u010dakajte prosim...";
            showPRogressDialog = true;
          } break;
          case Common.POROCILO_PO_IDENTIH_ZBIRNO: {
            // The three radio buttons share one group, so at most one is checked. The checked
            // option selects the builder option constant and the matching subject, body and file
            // name.
            if (radioButtonParam1.isChecked()) {
              porociloBuilder =
                  new TPorociloBuilder(
                      mainActivity,
                      Common.POROCILO_PO_IDENTIH_ZBIRNO,
                      GetDatumCasOd(),
                      GetDatumCasDo(),
                      Common.POROCILO_OPCIJA_1);
              porociloSubject = "Poro\u010dilo prodaje po identih: " + GetObdobjePorocila();
              porociloBody = "Priloga vsebuje poro\u010dilo prodaje po identih zbirno v obdobju: " + GetObdobjePorocila();
              porociloFile = "Poro\u010dilo po identih " + GetObdobjePorocila() + ".html";
            }
            if (radioButtonParam2.isChecked()) {
              porociloBuilder =
                  new TPorociloBuilder(
                      mainActivity,
                      Common.POROCILO_PO_IDENTIH_ZBIRNO,
                      GetDatumCasOd(),
                      GetDatumCasDo(),
                      Common.POROCILO_OPCIJA_2);
              porociloSubject = "Poro\u010dilo prodaje po klasifikacijah: " + GetObdobjePorocila();
              porociloBody = "Priloga vsebuje poro\u010dilo prodaje po klasifikacijah zbirno v obdobju: " + GetObdobjePorocila();
              porociloFile = "Poro\u010dilo po klasifikacijah " + GetObdobjePorocila() + ".html";
            }
            if (radioButtonParam3.isChecked()) {
              porociloBuilder =
                  new TPorociloBuilder(
                      mainActivity,
                      Common.POROCILO_PO_IDENTIH_ZBIRNO,
                      GetDatumCasOd(),
                      GetDatumCasDo(),
                      Common.POROCILO_OPCIJA_3);
              porociloSubject = "Poro\u010dilo prodaje po klasifikacijah in identih: " + GetObdobjePorocila();
              porociloBody = "Priloga vsebuje poro\u010dilo prodaje po klasifikacijah in identih zbirno v obdobju: " + GetObdobjePorocila();
              porociloFile = "Poro\u010dilo po klasifikacijah in identih " + GetObdobjePorocila() + ".html";
            }
          } break;
          case Common.POROCILO_KONTROLNI_TRAK: {
            showPRogressDialog = true;
            // Uses the same datetime bounds as the user-turnover report, but with a progress
            // dialog because it processes individual receipts.
            porociloBuilder =
                new TPorociloBuilder(
                    mainActivity,
                    Common.POROCILO_KONTROLNI_TRAK,
                    GetDatumCasOd(),
                    GetDatumCasDo(),
                    Common.POROCILO_OPCIJA_BREZ);
            progressDlgTitle = "Kontrolni trak";
            progressDlgMessage = "Obdelava ra\u010duan...\n\nProsim po\u010dakajte...";

            porociloSubject = "Kontrolni trak: " + GetObdobjePorocila();
            porociloBody = "Priloga vsebuje kontrolni trak v obdobju: " + GetObdobjePorocila();
            porociloFile = "Kontrolni trak " + GetObdobjePorocila() + ".html";
          } break;
          case Common.POROCILO_KOPIJE_RACUNOV: {
            porociloBuilder =
                new TPorociloBuilder(
                    mainActivity,
                    Common.POROCILO_KOPIJE_RACUNOV,
                    GetDatumCasOd(),
                    GetDatumCasDo(),
                    Common.POROCILO_OPCIJA_BREZ);

            porociloSubject = "Kopije ra\u010dunov: " + GetObdobjePorocila();
            porociloBody = "Priloga vsebuje poro\u010dilo o kopijah ra\u010dunov v obdobju: " + GetObdobjePorocila();
            porociloFile = "Kopije ra\u010dunov " + GetObdobjePorocila() + ".html";
          } break;
          case Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR: {
            showPRogressDialog = true;
            // The export builds no TPorociloBuilder. It gets date-only bounds and writes its own
            // text files, which IzvozZaDavcniNadzorToZip later hashes and zips.
            izvozZaDavcniNadzor = new TIzvozDavcniNadzor(GetDatumOd(), GetDatumDo());
            porociloSubject = "Izvoz podatkov za dav\u010dni nadzor: " + GetDatumOdDo();
            porociloBody =
                "Priloga vsebuje ZIP datoteko z izvo\u017eenimi podatki za dav\u010dni nadzor v obdobju: "
                    + GetDatumOdDo();
            porociloFile = "";
            progressDlgTitle = "Izvoz podatkov";
            progressDlgMessage = "Izvoz podatkov...\n\nProsim po\u010dakajte...";
            // The displayed dates are kept as typed for the envelope header, separate from the
            // SQLite-form bounds passed to the export.
            dnDatumOd = btnDatumOd.getText().toString();
            dnDatumDo = btnDatumDo.getText().toString();
          } break;
          default:
            break;
        }

        // Copied before execute because execute runs onPreExecute right away, and onPreExecute
        // reads this flag.
        buildPorociloTask.showProgress = showPRogressDialog;
        buildPorociloTask.execute();

      }
    });

    dlgPorocilo = dlgBuilder.create();
    dlgPorocilo.show();

  }
  /**
   * Runs the chosen build on a worker thread and then returns to the main thread to show the
   * result. pd stays null when showProgress is false, and that null is passed as is to the build
   * methods.
   */
  class BuildPorociloTask extends AsyncTask<Void, Void, Void> {
    ProgressDialog pd;
    public boolean showProgress = false;
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      if (showProgress) {
        // The EventBus-aware dialog is used, so status messages posted during the build replace
        // the text shown here.
        pd = new NapredekDialog();
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setIndeterminate(false);
        // Not cancelable, so the user cannot close the progress dialog while the build is still
        // writing.
        pd.setCancelable(false);
        pd.setTitle(progressDlgTitle);
        pd.setMessage(progressDlgMessage);
        pd.setIcon(R.drawable.ic_info);
        pd.show();
      }
    }
    @Override
    protected Void doInBackground(Void... voids) {
      // The export goes to izvozZaDavcniNadzor and every other type to porociloBuilder. This
      // relies on the positive handler having assigned the matching field for the same
      // tipPorocila.
      if (tipPorocila.equals(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR)) izvozZaDavcniNadzor.BuildIzvoz(pd);
      else porociloBuilder.BuildPorocilo(pd);

      return null;
    }
    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      // The progress dialog is dismissed before the result dialog opens, so the two never overlap.
      if (pd != null) pd.dismiss();
      // Picks the finishing step with the same type check as doInBackground, so the export path
      // never touches porociloBuilder.
      if (tipPorocila.equals(Common.POROCILO_IZVOZ_ZA_DAVCNI_NADZOR)) IzvozZaDavcniNadzorToZip();
      else PorociloShow();
    }
  }
  /**
   * The progress dialog subscribes to EventBus only while it is started, so a MyMessageEvent
   * posted during the build replaces its message text. Unregistering in onStop keeps a dismissed
   * dialog from staying registered. EventBus calls the handler by reflection, which needs a public
   * class, and the build posts from its own thread, so the handler runs on the main thread.
   */
  public class NapredekDialog extends ProgressDialog {
    NapredekDialog() {
      super(mainActivity);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyMessageEvent event) {
      setMessage(event.message);
    }
    @Override
    public void onStart() {
      super.onStart();
      EventBus.getDefault().register(this);
    }
    @Override
    public void onStop() {
      EventBus.getDefault().unregister(this);
      super.onStop();
    }
  }
  /**
   * Joins the SQLite-form start date with the start time and ":00". For example, a time of "08:30"
   * gives "<date> 08:30:00". The end bound below appends ":59" so that the last chosen minute is
   * fully included.
   */
  private String GetDatumCasOd() {
    return Common.GetSqLiteDatum(btnDatumOd.getText().toString()) + " " + btnCasOd.getText().toString() + ":00";
  }

  private String GetDatumCasDo() {
    return Common.GetSqLiteDatum(btnDatumDo.getText().toString()) + " " + btnCasDo.getText().toString() + ":59";
  }
  /**
   * Date-only bounds used by the sales diary and the export, whose time buttons are hidden.
   */
  private String GetDatumOd() {
    return Common.GetSqLiteDatum(btnDatumOd.getText().toString());
  }
  private String GetDatumDo() {
    return Common.GetSqLiteDatum(btnDatumDo.getText().toString());
  }
  /**
   * Readable period for the subject, body and file name: start date and time, " - ", then end date
   * and time. Every ':' becomes '_' so the result can serve as a file name; times "08:00" and
   * "16:30" appear as "08_00" and "16_30". The replacement also applies to the subject and body.
   */
  private String GetObdobjePorocila() {
    return btnDatumOd.getText().toString()
        .concat(" ")
        .concat(btnCasOd.getText().toString())
        .concat(" - ")
        .concat(btnDatumDo.getText().toString())
        .concat(" ")
        .concat(btnCasDo.getText().toString())
        .replace(":", "_");
  }

  /**
   * Date-only period text. No replacement is needed because dd.MM.yyyy carries no colons.
   */
  private String GetDatumOdDo() {
    return btnDatumOd.getText().toString().concat(" - ").concat(btnDatumDo.getText().toString());
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void PorociloShow() {
    LayoutInflater inflater = mainActivity.getLayoutInflater();
    View racunLayout = inflater.inflate(R.layout.dialog_racun_print_preview, null);
    webViewPorocilo = (WebView) racunLayout.findViewById(R.id.webViewRacun);
    ImageView imageQrCode = (ImageView) racunLayout.findViewById(R.id.imageQrCode);
    // The shared receipt preview layout has a QR code image that reports do not use, so it is
    // hidden.
    imageQrCode.setVisibility(View.GONE);
    webViewPorocilo.getSettings().setJavaScriptEnabled(true);
    webViewPorocilo.getSettings().setAllowFileAccess(true);
    webViewPorocilo.getSettings().setAllowFileAccess(true);
    webViewPorocilo.getSettings().setLoadWithOverviewMode(false);
    // Wide viewport without overview mode lays the HTML out at its own width instead of shrinking
    // it to fit the screen.
    webViewPorocilo.getSettings().setUseWideViewPort(true);
    webViewPorocilo.setHorizontalScrollBarEnabled(false);

    // Disable horizontal scroll
    webViewPorocilo.setOnTouchListener(
        new View.OnTouchListener() {
          public boolean onTouch(View v, MotionEvent event) {
            if (event.getPointerCount() > 1) {
              // Multi touch detected
              return true;
            }

            switch (event.getAction()) {
              case MotionEvent.ACTION_DOWN:
                {
                  // save the x
                  m_downX = event.getX();
                }
                break;

              case MotionEvent.ACTION_MOVE:
              case MotionEvent.ACTION_CANCEL:
              case MotionEvent.ACTION_UP:
                {
                  // set x so that it doesn't move
                  event.setLocation(m_downX, event.getY());
                }
                break;
            }

            return false;
          }
        });

    // The html string is loaded directly with no base URL, decoded as UTF-8 so the Slovene
    // characters display correctly.
    webViewPorocilo.loadDataWithBaseURL(null, porociloBuilder.html, "text/html", "utf-8", null);

    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
    builder.setView(racunLayout);
    builder.setNegativeButton(
        "Preklic",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
          }
        });

    builder.setPositiveButton(
        "Natisni",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Prints the builder's printList through PrintUtil with Common.KOLON42, then closes
            // the preview.
            PrintUtil.Print(
                mainActivity, Common.KOLON42, porociloBuilder.printList, false, "", false);
            dialog.dismiss();
          }
        });

    builder.setNeutralButton(
        "E-Mail",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // Sends the same HTML as an attachment named porociloFile, with the subject and body
            // chosen for the period. The preview dialog is not dismissed here.
            Common.PorociloPreviewNaEmail(
                mainActivity,
                "Izbira E-Mail programa",
                porociloBuilder.html,
                porociloSubject,
                porociloBody,
                porociloFile);
          }
        });

    AlertDialog alert = builder.create();
    alert.show();
  }

  /**
   * Runs on the main thread after the export build. An empty error message after trim means the
   * build succeeded; otherwise that message is shown and nothing is zipped. On success it computes
   * MD5 and SHA1 of the header and items files, writes an envelope text with the tax number,
   * company name, period, hashes and record counts, zips all three files and offers e-mail.
   */
  private void IzvozZaDavcniNadzorToZip() {
    if (izvozZaDavcniNadzor.getErrorMsg().trim().equalsIgnoreCase("")) {
      // The hashes cover only the header and items files and are taken before the envelope exists,
      // so the envelope can list them.
      String fileGlavaMD5 = Common.getMD5ofFile(izvozZaDavcniNadzor.getFileGlaveTxt());
      String filePostavkeMD5 = Common.getMD5ofFile(izvozZaDavcniNadzor.getFilePostavkeTxt());
      String fileGlavaSHA1 = Common.getSHA1ofFile(izvozZaDavcniNadzor.getFileGlaveTxt());
      String filePostavkeSHA1 = Common.getSHA1ofFile(izvozZaDavcniNadzor.getFilePostavkeTxt());

      DaoProstor daoProstor = new DaoProstor();
      // The last premises record supplies the tax number and company name. A null result aborts
      // before the envelope or ZIP is written.
      TProstor prostor = daoProstor.getZadnjiProstor();
      if (prostor == null) {
        DialogMsg.Error(mainActivity, "Iskanje zadnjega aktualnega prostora ni bilo uspe\u0161no.");
        return;

      }

      // Every line ends with CRLF, and the text blocks follow the same order as the files listed
      // in the ZIP message below.
      String s =
          "Podatki za ovojnico nosilca podatkov\r\n"
              + "-------------------------------------------------------------------------------\r\n"
              + "Dav\u010dna \u0161tevilka: "
              + prostor.getTaxNumber()
              + "\r\n"
              + "Naziv podjetja: "
              + prostor.getNaziv()
              + "\r\n"
              + "\r\n"
              + "PODATKI ZA DAV\u010cNI NADZOR ZA OBDOBJE: "
              + dnDatumOd
              + " - "
              + dnDatumDo
              + "\r\n"
              + "-------------------------------------------------------------------------------\r\n"
              + "Datoteka: IZPIS RACUNI GLAVE.TXT\r\n"
              + "Vrednost MD5: "
              + fileGlavaMD5
              + "\r\n"
              + "Vrednost SHA1: "
              + fileGlavaSHA1
              + "\r\n"
              + "\u0160tevilo zapisov: "
              + izvozZaDavcniNadzor.getSteviloZapisovGlave()
              + "\r\n"
              + "-------------------------------------------------------------------------------\r\n"
              + "Datoteka: IZPIS RACUNI POSTAVKE.TXT\r\n"
              + "Vrednost MD5: "
              + filePostavkeMD5
              + "\r\n"
              + "Vrednost SHA1: "
              + filePostavkeSHA1
              + "\r\n"
              + "\u0160tevilo zapisov postavk: "
              + izvozZaDavcniNadzor.getSteviloZapisovPostavke()
              + "\r\n"
              + "--------------------------------------------------------------------------------\r\n";

      // Saved before zipping because the envelope is the first entry in filesToZip.
      Common.SaveTxtFile(izvozZaDavcniNadzor.getFileOvojnicaTxt(), s);
      String[] filesToZip =
          new String[] {
            izvozZaDavcniNadzor.getFileOvojnicaTxt(),
            izvozZaDavcniNadzor.getFileGlaveTxt(),
            izvozZaDavcniNadzor.getFilePostavkeTxt()
          };
      ZipManager zipManager = new ZipManager();
      // A false result means the ZIP was not created. ZipManager's own error text is appended to
      // the message and the success dialog is skipped.
      boolean s1 = zipManager.Zip(filesToZip, izvozZaDavcniNadzor.getFileZip());
      if (!s1) {
        DialogMsg.Error(mainActivity, "ZIP datoteke ni bilo mogo\u010de kreirati.\nNapaka:\n" + zipManager.getErrorMsg());
        return;
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
      // Not cancelable, so the dialog closes only through the E-Mail or Preklic buttons.
      builder
          .setIcon(R.drawable.ic_info)
          .setTitle("Izvoz za dav\u010dni nadzor")
          .setCancelable(false)
          .setMessage("Izvoz podatkov je kon\u010dan. Kreirana je bila ZIP datoteka:\n\n" + izvozZaDavcniNadzor.getFileZip() + "\n\nZIP datoteka vsebuje datoteke:\n\n- IZPIS RACUNI GLAVE.TXT\n- IZPIS RACUNI POSTAVKE.TXT\n- PODATKI ZA OVOJNICO.TXT");

      builder.setPositiveButton("E-Mail", new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // Mails the ZIP file path with the export subject and body. porociloFile is unused on
          // this path.
          Common.FileNaEmail(mainActivity, "Izbira E-Mail programa", porociloSubject, porociloBody, izvozZaDavcniNadzor.getFileZip());
          dialogInterface.dismiss();
        }
      });
      builder.setNegativeButton("Preklic",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
              dialogInterface.cancel();
            }
          });

      builder.create().show();

    } else {
      // Reached when the export reported an error. Its message is shown as is, and no envelope or
      // ZIP is produced.
      DialogMsg.Error(mainActivity, izvozZaDavcniNadzor.getErrorMsg());
    }
  }
}

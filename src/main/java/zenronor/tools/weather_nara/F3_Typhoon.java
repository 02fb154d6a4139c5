/*
 * Scrapes two public weather pages with Jsoup on background AsyncTasks and shows the results in a
 * fragment: a special-weather notice with two images and texts, and up to three typhoon reports.
 * onCreateView binds all views, makes every image a square as wide as the screen, shows a progress
 * bar and starts ParseWarning and ParseTyphoon. Each task's doInBackground builds a plain result
 * off the main thread, and its onPostExecute writes into the view fields bound earlier. So both
 * tasks must be started only after onCreateView has assigned those fields. Either task hides the
 * shared progress bar when it finishes.
 */
package zenronor.tools.weather_nara;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import zenronor.tools.weather_nara.model.TouchImageView;
import zenronor.tools.weather_nara.utils.L;

public class F3_Typhoon extends Fragment
{
    /**
     * Three typhoon slots, indexed 0 to 2 to match the layout ids typhoon_single_item0 to
     * typhoon_single_item2; slot i shows the report fetched with tIdx=i.
     */
    private final View[] typhoonView = new View[3];
    private final TextView[] typhoonTitle = new TextView[3];
    private final TextView[] typhoonTime = new TextView[3];
    private final TouchImageView[] typhoonImage = new TouchImageView[3];
    private final TextView[] typhoonDetail = new TextView[3];

    private TextView special_time;
    private TouchImageView special1_image, special2_image;
    private TextView special1_detail, special2_detail;

    private ProgressBar progressBarTyphoon;

    /**
     * Parallel lists: entry i of title, time, image and detail all come from the report page with
     * tIdx=i, and onPostExecute reads the same index from each.
     */
    class TyphoonData
    {
        /**
         * Number of typhoon slots to show: the number of div.tab-sm elements on the first page,
         * raised to 1 in one case in doInBackground.
         */
        int count;
        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> time = new ArrayList<>();
        ArrayList<String> image = new ArrayList<>();
        ArrayList<String> detail = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_typhoon, container, false);
        // Screen metrics, read once so each image can be sized to the display width, for example a
        // 1080-pixel-wide screen gives 1080x1080 images.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);

        for (int i = 0; i < 3; i++)
        {
            // Builds the id names typhoon_single_item0, typhoon_single_item1 and
            // typhoon_single_item2 and resolves them by name at runtime; the title, time, image
            // and detail views are then looked up inside each slot, so the same child ids can
            // repeat across slots.
            String id = "typhoon_single_item" + i;
            @SuppressLint("DiscouragedApi") int resID = getResources().getIdentifier(id, "id", getActivity().getPackageName());
            typhoonView[i] = view.findViewById(resID);
            typhoonTitle[i] = typhoonView[i].findViewById(R.id.typhoon_title);
            typhoonTime[i] = typhoonView[i].findViewById(R.id.typhoon_time);
            typhoonImage[i] = typhoonView[i].findViewById(R.id.typhoon_img);
            typhoonDetail[i] = typhoonView[i].findViewById(R.id.typhoon_detail);

            // Height is set equal to width so the image area is square at full screen width.
            ViewGroup.LayoutParams paramsImage = typhoonImage[i].getLayoutParams();
            paramsImage.width = metrics.widthPixels;
            paramsImage.height = paramsImage.width;
            typhoonImage[i].setLayoutParams(paramsImage);
        }

        special_time = view.findViewById(R.id.special_time);
        special1_image = view.findViewById(R.id.special1_img);
        special1_detail = view.findViewById(R.id.special1_detail);
        special2_image = view.findViewById(R.id.special2_img);
        special2_detail = view.findViewById(R.id.special2_detail);

        // The two special-weather images get the same full-width square size as the typhoon
        // images.
        ViewGroup.LayoutParams paramS1 = special1_image.getLayoutParams();
        paramS1.width = metrics.widthPixels;
        paramS1.height = paramS1.width;
        special1_image.setLayoutParams(paramS1);
        ViewGroup.LayoutParams paramS2 = special2_image.getLayoutParams();
        paramS2.width = metrics.widthPixels;
        paramS2.height = paramS2.width;
        special2_image.setLayoutParams(paramS2);

        // Shown before both tasks start; each onPostExecute hides it in its finally block, so it
        // disappears as soon as either task completes.
        progressBarTyphoon = view.findViewById(R.id.progress_typhoon);
        progressBarTyphoon.setVisibility(View.VISIBLE);
        // Both tasks are started last, after every field they write in onPostExecute has been
        // assigned above.
        new ParseWarning().execute();
        new ParseTyphoon().execute();

        return view;
    }

    //Splits the text at "o" markers and numbered items "(1)".."(4)", then breaks before the "<" section
    private String ArrangeText(String s)
    {
        String s1 = "o";
        String[] ss = s.split("o");
        if (!ss[0].trim().equals(""))
        {
            s1 = ss[0] + "\n\no";
        }
        for (int i = 1; i < ss.length; i++)
        {
            if (i == ss.length - 1)
            {
                s1 = s1 + ss[i];
            }
            else
            {
                s1 = s1 + ss[i] + "\n\no";
            }
        }
        String[] ss1 = s1.split("\\(1\\)");
        if (ss1.length == 2)
        {
            s1 = "1. " + ss1[1];
        }
        String[] ss2 = s1.split("\\(2\\)");
        if (ss2.length == 2)
        {
            s1 = ss2[0] + "\n\n\n2. " + ss2[1];
        }
        String[] ss3 = s1.split("\\(3\\)");
        if (ss3.length == 2)
        {
            s1 = ss3[0] + "\n\n\n3. " + ss3[1];
        }
        String[] ss4 = s1.split("\\(4\\)");
        String[] ss5 = (ss4.length == 2 ? ss4[0] + "\n\n\n4. " + ss4[1] : s1).split("<");
        return ss5[0] + "\n\n\n<" + ss5[1];
    }

    //Strips HTML tags and entities from notice text
    private String ChangeText1(String s)
    {
        return s.replace("<br>", "\n").replace("<p class=\"tit\">", "").replace("<p class=\"txt\">", "")
                .replace("</p>", "").replace("&lt;", "\n<").replace("&gt;", ">").replace("<strong>&lt;", "<");
    }

    //Strips HTML tags and entities from notice text
    private String ChangeText2(String s)
    {
        // The combined "<strong>&lt;" and "&gt;</strong>" patterns must be replaced before the
        // bare entities, or the strong tags would be left in the text.
        return s.replace("<br>", "\n").replace("<div style=\"display:inline-block; width:330px;\">", "")
                .replace("<div style=\"display:inline-block;\">", "").replace("<strong>&lt;", "<")
                .replace("&gt;</strong>", ">").replace("&lt;", "<").replace("&gt;", ">").replace("</div>", "")
                .replace("<li>", "").replace("</li>", "\n");
    }

    //Parsing the Special Weather
    private class ParseWarning extends AsyncTask<String, Void, ArrayList<String>>
    {
        @Override
        protected ArrayList<String> doInBackground(String... params)
        {
            // Positional result: 0 is the issue time text, 1 and 3 are image src values, 2 and 4
            // are paragraph texts; onPostExecute reads it by these indices.
            ArrayList<String> weather = new ArrayList<>();
            try
            {
                String url = getResources().getString(R.string.url_kma_weather_notice);
                Document doc = Jsoup.connect(url).get();

                // get(0) throws if the page has no such tab; the catch below then returns whatever
                // entries were already added.
                Element result1 = doc.select("div.tab-cont01").get(0);
                Element result2 = doc.select("div.tab-cont02").get(0);

                // Only the first span under p.txt of the first tab is taken as the time text.
                weather.add(result1.select("p.txt span").get(0).text());
                weather.add(result1.select("img").get(0).attr("src"));
                Elements paragraph = result1.select("div.paragraph");
                StringBuilder paraText = new StringBuilder();
                for (Element p : paragraph)
                {
                    String txt = p.text();
                    // Starts a new line before each " o " bullet, each "<" heading and the markers
                    // (1) to (3); for example "A o B (1) C" becomes "A\no B \n(1) C".
                    txt = txt.replace(" o ", "\no ").replace("<", "\n<").replace("(1)", "\n(1)").replace("(2)", "\n(2)").replace("(3)", "\n(3)");
                    paraText.append(txt).append("\n");
                }
                weather.add(paraText.toString());

                // The second tab supplies only an image and paragraph text, with no separate time
                // entry.
                weather.add(result2.select("img").get(0).attr("src"));
                paragraph = result2.select("div.paragraph");
                paraText = new StringBuilder();
                for (Element p : paragraph)
                {
                    String txt = p.text();
                    txt = txt.replace(" o ", "\no ").replace("<", "\n<").replace("(1)", "\n(1)").replace("(2)", "\n(2)").replace("(3)", "\n(3)");
                    paraText.append(txt).append("\n");
                }
                weather.add(paraText.toString());

                return weather;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            // Reached only after an exception, with a list of zero to four entries.
            return weather;
        }
        @Override
        protected void onPostExecute(ArrayList<String> weather)
        {
            super.onPostExecute(weather);
            try
            {
                // An empty list means nothing was read, and every special view keeps its layout
                // default.
                if (weather.size() != 0)
                {
                    special_time.setText(weather.get(0));
                    // The src value is appended to the base address string resource to form the
                    // full image URL.
                    String url1 = getResources().getString(R.string.www_kma_go_kr) + weather.get(1);
                    Picasso.get().load(url1).into(special1_image);
                    special1_detail.setText(weather.get(2));
                    String url2 = getResources().getString(R.string.www_kma_go_kr) + weather.get(3);
                    Picasso.get().load(url2).into(special2_image);
                    special2_detail.setText(weather.get(4));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                // Runs whether or not filling the views succeeded, so the bar is hidden even after
                // an exception.
                progressBarTyphoon.setVisibility(View.INVISIBLE);
            }
        }
    }

    //Parsing the Typhoon Info
    private class ParseTyphoon extends AsyncTask<String, Void, TyphoonData>
    {
        @Override
        protected TyphoonData doInBackground(String... params)
        {
            TyphoonData typhoon = new TyphoonData();
            try
            {
                // Page tIdx=0 is always requested first; the count read from it decides which
                // further pages, tIdx=1 to count-1, are requested.
                String url = "https://www.weather.go.kr/w/typhoon/report.do?tIdx=0";
                Document doc = Jsoup.connect(url).get();

                Elements divs = doc.select("div.tab-sm");
                // Stays 0 if the first request throws, and title then stays empty, which
                // onPostExecute tells apart from no typhoon.
                typhoon.count = divs.size();

                // Elements.text() joins the text of all matches, giving an empty string when none
                // match.
                Elements result = doc.select("div.title strong");
                String title = result.text();
                typhoon.title.add(title);
                // Jsoup's text() includes descendants, so the time entry is the whole div.title
                // text, with the strong title in it.
                Elements time = doc.select("div.title");
                typhoon.time.add(time.text());
                result = doc.select("div.typhoon-cont img.mgt-15");
                // Elements.attr returns the value from the first matching element that has the
                // attribute, or an empty string.
                typhoon.image.add(result.attr("src"));
                L.d("kkkkkkkkkkk   doc.select(\"div.typhoon-cont img.mgt-15\").attr(\"src\") =" + doc.select("div.typhoon-cont img.mgt-15").attr("src"));
                result = doc.select("ul.ul_arrow_T10 li");
                // A page with no div.tab-sm but a title longer than three characters counts as one
                // typhoon; for example zero tabs and a five-character title give count 1.
                if (typhoon.count == 0 && title.length() > 3) typhoon.count = 1;
                String detail = "";
                // Each li item goes on its own line, with a trailing newline after the last one.
                for (Element txt : result)
                    detail = detail + txt.text() + "\n";
                typhoon.detail.add(detail);

                // Starts at 1 because index 0 was already filled from the first page; an exception
                // on a later page leaves the lists shorter than count.
                for (int i = 1; i < typhoon.count; i++)
                {
                    url = "https://www.weather.go.kr/w/typhoon/report.do?tIdx=" + i;
                    doc = Jsoup.connect(url).get();
                    result = doc.select("div.title strong");
                    typhoon.title.add(result.text());
                    time = doc.select("div.title");
                    typhoon.time.add(time.text());
                    result = doc.select("div.typhoon-cont img.mgt-15");
                    typhoon.image.add(result.attr("src"));
                    result = doc.select("ul.ul_arrow_T10 li");
                    detail = "";
                    for (Element txt : result)
                        detail = detail + txt.text() + "\n";
                    typhoon.detail.add(detail);
                }
                return typhoon;
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

            return typhoon;
        }

        @Override
        protected void onPostExecute(TyphoonData typhoon)
        {
            super.onPostExecute(typhoon);
            try
            {
                // A nonzero count fills slots 0 to count-1 from the parallel lists in index order.
                if (typhoon.count != 0)
                {
                    for (int i = 0; i < typhoon.count; i++)
                    {
                        typhoonView[i].setVisibility(View.VISIBLE);
                        typhoonTitle[i].setVisibility(View.VISIBLE);
                        typhoonTitle[i].setText(typhoon.title.get(i));
                        typhoonTime[i].setText(typhoon.time.get(i));
                        // The src is loaded as given, with no base address prefixed, unlike the
                        // special-weather images.
                        String image_url = typhoon.image.get(i);
                        typhoonDetail[i].setText(typhoon.detail.get(i));
                        Picasso.get().load(image_url).into(typhoonImage[i]);
                        if (i > 2) return;
                    }
                }
                else
                {
                    // No typhoon: slot 0 shows the no-typhoon message, or the failure when the
                    // first page couldn't be read, and the other two slots are hidden.
                    typhoonTitle[0].setText(typhoon.title.isEmpty() ? "데이터 수신 실패!" : getString(R.string.text_typhoon));
                    // Only slot 0 stays visible to hold the message set above.
                    typhoonView[1].setVisibility(View.GONE);
                    typhoonView[2].setVisibility(View.GONE);

                    progressBarTyphoon.setVisibility(View.INVISIBLE);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                progressBarTyphoon.setVisibility(View.INVISIBLE);
            }
        }
    }
}

/*
 * Provides an ImageView that shows the BaseIcon drawable for a weather string. The string is
 * looked up by exact match in the shared severity table.
 */
package zenronor.tools.weather_nara.icon;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// 임의로 만든 이미지 뷰 직접 설정 태그 WeatherIcon
public class WeatherIcon extends AppCompatImageView {
    public WeatherIcon(Context context) {
        super(context);
    }

    public WeatherIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WeatherIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * The sun argument selects one of the three icon sets, 0 to 2. The first row holding an exact
     * equal of WeatherState picks the drawable. A string that matches no entry, such as text that
     * only contains one, leaves the current image unchanged. Values returned by getWorseWeather
     * always match.
     */
    public void setWeatherIcon(int sun, String WeatherState, boolean isNight){//sun=아이콘 세트 번호
        for(int i = 0; i<BaseIcon.WEATHER_STATE_ARRAY.length;i++){
            for(int j = 0; j<BaseIcon.WEATHER_STATE_ARRAY[i].length; j++){
                //날씨 글이 완전일치하면 사용
                if(WeatherState.equals(BaseIcon.WEATHER_STATE_ARRAY[i][j])) {
                    //야간 낮에 맞추어서 변경
                    if(isNight){
                        this.setImageResource(BaseIcon.ICON_CODE_ARRAY[sun][i][1]);

                    }else{
                        this.setImageResource(BaseIcon.ICON_CODE_ARRAY[sun][i][0]);

                    }
                    return;
                }
            }
        }
    }
}

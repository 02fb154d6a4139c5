/*
 * Sets weather icons on a RemoteViews using the same exact-match table lookup as WeatherIcon.
 */
package zenronor.tools.weather_nara.icon;

import android.widget.RemoteViews;

public class WeatherIconForWidget {
    public RemoteViews remoteView;
    // 위젯 RemoteViews에 날씨 아이콘을 설정
    public WeatherIconForWidget(RemoteViews rv) {
        remoteView = rv;
    }


    /**
     * The lookup is the same as in WeatherIcon, but the chosen drawable is set on the child view
     * viewID inside the held RemoteViews. Nothing is changed when no entry equals weatherState.
     */
    public void setWeatherIcon(int sun,int viewID, String weatherState, boolean isNight){
        for(int i = 0; i<BaseIcon.WEATHER_STATE_ARRAY.length;i++){
            for(int j = 0; j<BaseIcon.WEATHER_STATE_ARRAY[i].length; j++){
                //날씨 글이 완전일치하면 사용
                if(weatherState.equals(BaseIcon.WEATHER_STATE_ARRAY[i][j])) {
                    //야간 낮에 맞추어서 변경
                    if(isNight){
                        remoteView.setImageViewResource(viewID,BaseIcon.ICON_CODE_ARRAY[sun][i][1]);

                    }else{
                        remoteView.setImageViewResource(viewID,BaseIcon.ICON_CODE_ARRAY[sun][i][0]);

                    }
                    return;
                }
            }
        }
    }
}

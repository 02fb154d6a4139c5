#!/usr/bin/env bash
# Starts the app in Robolectric, its Android host here (see README): builds it, then runs
# zenronor.tools.weather_nara.host.Start with the given options and steps.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
exec java --add-opens=java.base/java.io=ALL-UNNAMED -Duser.timezone=Asia/Seoul -Drobolectric.conscryptMode=OFF -Drobolectric.usePreinstrumentedJars=false \
    -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=changeit \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    zenronor.tools.weather_nara.host.Start "$@"

#!/usr/bin/env bash
# The web stand-in's TLS key (target/stub-key.p12) for the hosts the app calls, and a trust store
# holding its certificate (target/stub-trust.p12) for the JVMs that run the app; run by Maven.
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/stub-trust.p12 ] && exit 0
mkdir -p target
names=""
for host in weather.go.kr kma.go.kr rainviewer.com openweathermap.org waqi.info kakao.com airkorea.or.kr; do
    names="$names,dns:$host,dns:*.$host"
done
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=web stand-in" \
    -ext "SAN=${names#,}" -keystore target/stub-key.p12 -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias standin -keystore target/stub-key.p12 -storepass changeit -file target/stub.cer
keytool -importcert -noprompt -alias standin -file target/stub.cer -keystore target/stub-trust.p12 \
    -storetype PKCS12 -storepass changeit

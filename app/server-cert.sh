#!/usr/bin/env bash
# Makes the key and certificate of the account server stand-in (stubs/server) for 127.0.0.1, and a
# trust store holding that certificate, which the test and start JVMs are given (surefire argLine in
# pom.xml), so the SDK's HTTPS-only client reaches the stand-in unchanged. The Facebook Graph stand-in
# (stubs/server/GraphServer) uses the same key under the name graph.localhost, which the hosts file
# made here (the JVMs' jdk.net.hosts.file) gives to loopback. Called by the build.
set -euo pipefail
out="$(cd "$(dirname "$0")" && pwd)/target/server"
pass=stand-in
[ -s "$out/trust.p12" ] && [ -s "$out/hosts" ] && exit 0
mkdir -p "$out"
kt() { keytool "$@" >"$out/keytool.log" 2>&1 || { cat "$out/keytool.log" >&2; exit 1; }; }
rm -f "$out/server.p12" "$out/server.crt" "$out/trust.p12"
kt -genkeypair -keystore "$out/server.p12" -storetype PKCS12 -storepass "$pass" -alias server \
  -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 -ext SAN=ip:127.0.0.1,dns:localhost,dns:graph.localhost
kt -exportcert -keystore "$out/server.p12" -storepass "$pass" -alias server -file "$out/server.crt"
kt -importcert -noprompt -keystore "$out/trust.p12" -storetype PKCS12 -storepass "$pass" \
  -alias server -file "$out/server.crt"
printf '127.0.0.1 localhost graph.localhost\n' > "$out/hosts"

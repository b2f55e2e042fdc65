#!/usr/bin/env bash
# The start: starts the message broker (tools/start-rabbitmq.sh), builds the app, starts the backend replacement
# (stubs/server) on 127.0.0.1:${PORT:-8080} and runs the device stand-in (stubs/device), which launches the app under
# Robolectric and reads commands from the file given as $1, else from stdin. The server's console (SMS codes among
# it) goes to target/server.log and the terminal.
set -euo pipefail
cd "$(dirname "$0")/../.."
PORT=${PORT:-8080}
sh tools/start-rabbitmq.sh
mvn -q test-compile
mvn -q dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
CP=target/test-classes:target/classes:$(cat target/cp.txt)
mkdir -p target/tmp
: > target/server.log
java -cp "$CP" backend.Server "$PORT" > >(tee target/server.log) 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for _ in $(seq 50); do grep -q listening target/server.log && break; sleep 0.2; done
java -Dhealth.api="http://127.0.0.1:$PORT/" -Ddevice.sms=target/server.log -Ddevice.commands="${1:-}" \
  -Drobolectric.usePreinstrumentedJars=false -Drobolectric.bindRealServices=true --add-opens java.base/java.io=ALL-UNNAMED -Djava.io.tmpdir=target/tmp -cp "$CP" device.Device

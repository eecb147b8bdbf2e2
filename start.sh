#!/usr/bin/env bash
# Starts the tracker as its user sees it: builds the jar into site/, serves site/ on 127.0.0.1
# with a plain static server, and runs the applet in IcedTea-Web's javaws until its window closes.
set -e
cd "$(dirname "$0")"
PORT=${PORT:-8123}
mvn -B -q -DskipTests package
cp target/tracker.jar site/
python3 -m http.server "$PORT" --bind 127.0.0.1 --directory site >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
# host/icedtea-web/deployment.properties lets the unsigned applet run without asking.
XDG_CONFIG_HOME="$PWD/host" javaws -Xnofork "http://127.0.0.1:$PORT/tracker.jnlp"

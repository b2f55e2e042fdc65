#!/bin/sh
# Starts the message broker (Debian's rabbitmq-server, see install-apt.sh) on this machine, unless it runs
# already, and waits until it answers. The home tab's live refresh and the server's order events go through it.
if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached
  for _ in $(seq 60); do
    rabbitmqctl -q status >/dev/null 2>&1 && break
    sleep 1
  done
fi
rabbitmqctl -q status >/dev/null 2>&1 || { echo "rabbitmq-server did not start" >&2; exit 1; }

/*
 * The control screens' script, in its plainest working form. Each function hands what the user did
 * to the program as a directive address (https://peigdirective?...), which the program reads in
 * WebGuiPrototype.processControlUrl; the program then renders the next screen itself.
 */
var PEIG_DIRECTIVE = "https://peigdirective";
var min_pin = 4;

function callPeig(url) {
    window.location.href = url;
}

function byId(id) {
    return document.getElementById(id);
}

function inputValue(id) {
    var input = byId(id);
    return input ? input.value : "";
}

/* the address bar: Enter opens the typed address, or searches for the typed words */
function openPage(event) {
    if (event.keyCode === 13 || event.key === "Enter") {
        callPeig(PEIG_DIRECTIVE + "?openurl=" + event.target.value);
        return false;
    }
    return true;
}

/* typing in the address bar: nothing is sent before Enter */
function openSearch(event) {
}

function clearSearch() {
    var input = byId("peig-search");
    if (input) {
        input.value = "";
    }
    callPeig(PEIG_DIRECTIVE + "?search=");
}

/* a dialog's text answer */
function sendText() {
    callPeig(PEIG_DIRECTIVE + "?textresult=" + encodeURIComponent(inputValue("peig-text-input")));
}

/* the workspace chosen by its name */
function confirmWorkspace() {
    callPeig(PEIG_DIRECTIVE + "?textresult=" + encodeURIComponent(inputValue("workspace-input")));
}

/* looks the typed workspace name up in the workspace catalog, and offers it when it is found */
function checkWorkspace() {
    var name = inputValue("workspace-input");
    var hints = byId("workspace-hints");
    var request = new XMLHttpRequest();
    request.open("GET", "CATALOG_ADDRESS" + encodeURIComponent(name));
    request.onload = function () {
        var found = request.status === 200 && request.responseText.trim() !== "";
        if (hints) {
            hints.textContent = found ? request.responseText.trim() : "Workspace not found";
        }
        ["workspace-confirm", "workspace-cancel"].forEach(function (id) {
            var button = byId(id);
            if (button) {
                button.classList.toggle("hidden", !found);
            }
        });
    };
    request.send();
}

/* a key of the PIN keyboard: its link sends the digit, the key shows it was pressed */
function changePin(key) {
    key.classList.add("pressed");
    return true;
}

function bookmark() {
}

function toggleAll(selector, hidden) {
    var items = document.querySelectorAll(selector);
    for (var i = 0; i < items.length; i++) {
        items[i].classList.toggle("hidden", hidden);
    }
}

function toggleStarredConfig() {
    var first = document.querySelector(".starred-item__options");
    toggleAll(".starred-item__options", first ? !first.classList.contains("hidden") : true);
}

function showStarredAll() {
    toggleAll(".starred-div", false);
    toggleAll("#starred-all-button", true);
    toggleAll("#starred-hide-button", false);
}

function hideStarredAll() {
    toggleAll(".starred-div", true);
    toggleAll("#starred-all-button", false);
    toggleAll("#starred-hide-button", true);
}

/* the downloads screen: its list is read again every second */
function downloadRefresh() {
    setInterval(function () {
        var request = new XMLHttpRequest();
        request.open("GET", PEIG_DIRECTIVE + "/peig-download");
        request.onload = function () {
            var list = byId("downloads");
            if (list && request.status === 200) {
                list.innerHTML = request.responseText;
            }
        };
        request.send();
    }, 1000);
}

/* Desktop additions to peig.js: Escape in the address bar clears it. */
document.addEventListener("keydown", function (event) {
    if ((event.key === "Escape" || event.keyCode === 27) && event.target && event.target.id === "peig-search") {
        clearSearch();
    }
});

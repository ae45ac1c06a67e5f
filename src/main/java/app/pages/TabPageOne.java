package app.pages;

import base.BasePage;

public final class TabPageOne extends BasePage {
}
